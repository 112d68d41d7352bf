/*
 * Shows the page held in owner.pendingPage, such as the ConfigPage stored by ConfigLoadThread,
 * then hides the loading indicator.
 */
package unnamed;

final class PendingPageThread extends Thread {
    private AppController owner;

    PendingPageThread(AppController owner) {
        this.owner = owner;
    }

    public final void run() {
        AppController.showPage(this.owner.pendingPage);
        AppController.hideLoading();
    }
}
