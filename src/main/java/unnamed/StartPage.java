/*
 * Page 9 holds one TextBox, 12 pixels shorter than the list view, filled with fixed guide text.
 */
package unnamed;

/**
 * 开始：互动社区的玩法说明，上下键滚动
 */
final class StartPage extends FramePage {
    StartPage() {
        super(9);
        TextBox guide = new TextBox(menu.contentWidth, menu.viewHeight - 12);
        menu.addItem(guide);
        guide.setText("互动社区的玩法：\n1. 在排行榜中查看总排名和好友排名，左右键切换，上一页、下一页翻页；\n"
                + "2. 选择一位玩家，按确定键向他发起挑战；\n3. 在挑战结果中查看上一次挑战；\n4. 左软键回到社区主页，右软键返回。");
        menu.selectFirst();
    }
}
