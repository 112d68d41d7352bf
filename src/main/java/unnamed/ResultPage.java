/*
 * Page 10 sends any pending challenge while it is being constructed. It then shows
 * Challenge.result as lines, or a single no-data item when there is no result.
 */
package unnamed;

/**
 * 挑战结果：有待发起的挑战时先向服务器发起，再显示结果
 */
final class ResultPage extends FramePage {
    ResultPage() {
        super(10);
        if (Challenge.opponentId != null) {
            AppController.challenge();
        }
        if (Challenge.result == null) {
            menu.addItem(GameUtils.createNoDataItem(menu.contentWidth, (byte) (pageWidth / 40)));
        } else {
            addLines(Challenge.result);
            menu.selectFirst();
        }
    }
}
