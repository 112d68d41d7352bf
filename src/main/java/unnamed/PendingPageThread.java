package unnamed;

final class PendingPageThread extends Thread {
    private AppController owner;

    PendingPageThread(AppController hp) {
        this.owner = hp;
    }

    public final void run() {
        AppController.showPage(this.owner.pendingPage);
        AppController.hideLoading();
    }
}
