/*
 * Builds a SettingsPage on its own thread and shows it. Any exception shows the owner's
 * errorMessage, and hideLoading runs either way.
 */
package unnamed;

final class SettingsLoadThread extends Thread {
    private AppController owner;

    SettingsLoadThread(AppController owner) {
        this.owner = owner;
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
