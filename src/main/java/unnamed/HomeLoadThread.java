/*
 * Builds a HomePage off the caller's thread and passes it to AppController.showPage; on an
 * exception it shows the owner's errorMessage, then calls hideLoading.
 */
package unnamed;

final class HomeLoadThread extends Thread {
    private AppController owner;

    HomeLoadThread(AppController owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            AppController.showPage(new HomePage());
        } catch (Exception e) {
            this.owner.showError(this.owner.errorMessage);
            e.printStackTrace();
        }

        // Reached after success or a caught exception.
        this.owner.hideLoading();
    }
}
