/*
 * Builds a StartPage on its own thread and shows it. Any exception shows the owner's errorMessage,
 * and hideLoading runs either way.
 */
package unnamed;

final class StartLoadThread extends Thread {
    private AppController owner;

    StartLoadThread(AppController owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            AppController.showPage(new StartPage());
        } catch (Exception e) {
            this.owner.showError(this.owner.errorMessage);
            e.printStackTrace();
        }

        this.owner.hideLoading();
    }
}
