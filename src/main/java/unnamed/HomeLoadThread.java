package unnamed;

final class HomeLoadThread extends Thread {
    private AppController owner;

    HomeLoadThread(AppController hp) {
        this.owner = hp;
    }

    public final void run() {
        try {
            AppController.showPage(new HomePage());
        } catch (Exception e) {
            this.owner.showError(this.owner.errorMessage);
            e.printStackTrace();
        }

        this.owner.hideLoading();
    }
}
