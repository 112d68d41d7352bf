package unnamed;

final class SettingsLoadThread extends Thread {
    private AppController owner;

    SettingsLoadThread(AppController hp) {
        this.owner = hp;
    }

    public final void run() {
        try {
            AppController.showPage(new SettingsPage());
        } catch (Exception e) {
            this.owner.showError(this.owner.errorMessage);
            e.printStackTrace();
        }

        this.owner.hideLoading();
    }
}
