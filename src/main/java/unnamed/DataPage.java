/*
 * Page with title index 5 that first makes sure rankings are loaded, then shows the player's
 * nickname, best score and rank from RankingPage.selfEntry.
 */
package unnamed;

/**
 * 我的数据：玩家的最高分和总排行
 */
final class DataPage extends FramePage {
    DataPage() {
        super(5);
        RankingPage.ensureRankingLoaded();
        if (RankingPage.selfEntry == null) {
            // With no entry for the player, a single no-data item is shown; e.g. a 240 px page
            // passes 6 as the byte argument.
            menu.addItem(GameUtils.createNoDataItem(menu.contentWidth, (byte) (pageWidth / 40)));
        } else {
            addLines("昵称：" + RankingPage.selfEntry.nickname + "\n最高分：" + RankingPage.selfEntry.score + "\n总排行：第" + RankingPage.selfEntry.rank + "名");
            menu.selectFirst();
        }
    }
}
