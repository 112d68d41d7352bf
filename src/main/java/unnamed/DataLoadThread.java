/*
 * Builds a DataPage on its own thread and shows it. Any exception shows the owner's errorMessage,
 * and hideLoading runs either way.
 */
package unnamed;

final class DataLoadThread extends Thread {
    private AppController owner;

    DataLoadThread(AppController owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            AppController.showPage(new DataPage());
        } catch (Exception e) {
            this.owner.showError(this.owner.errorMessage);
            e.printStackTrace();
        }

        this.owner.hideLoading();
    }
}
