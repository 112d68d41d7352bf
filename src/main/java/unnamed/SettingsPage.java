/*
 * Page 7 has one button whose label shows the sound state. The -2 notification flips sound on or
 * off and refreshes the label.
 */
package unnamed;

/**
 * 设置：按确定键开关声音
 */
final class SettingsPage extends FramePage {
    private TextButton soundButton;

    SettingsPage() {
        super(7);
        menu.highlightSelection = false;
        soundButton = new TextButton(soundLabel(), font, menu.contentWidth);
        menu.addItem(soundButton);
        menu.selectFirst();
    }

    private static String soundLabel() {
        return GameManager.getSound().isEnabled() ? "声音：开" : "声音：关";
    }

    public void onSelect(Object source, int index) {
        if (index == -2) {
            SoundPlayer player = GameManager.getSound();
            player.setEnabled(!player.isEnabled());
            // Called after the toggle. If sound was just turned off, playMusic returns at once; if
            // it was turned on, the background music restarts and loops.
            player.playMusic("/mid/bg.mid", -1);
            soundButton.text = soundLabel();
        }
    }
}
