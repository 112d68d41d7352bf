/*
 * Logs in if no user is set. On success it stores a new ConfigPage in owner.pendingPage and leaves
 * the loading indicator up; PendingPageThread is what shows pendingPage and hides it. If login
 * leaves currentUser null, only hideLoading runs.
 */
package unnamed;

final class ConfigLoadThread extends Thread {
    private AppController owner;

    ConfigLoadThread(AppController owner) {
        this.owner = owner;
    }

    public final void run() {
        if (AppController.currentUser == null) {
            AppController.login();
        }

        if (AppController.currentUser != null) {
            this.owner.pendingPage = new ConfigPage();
            return;
        }

        this.owner.hideLoading();
    }
}
