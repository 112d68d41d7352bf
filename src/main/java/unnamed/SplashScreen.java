/*
 * Runs the start-up splash and exit screens. In state 110 paintSplash shows the game logo, and
 * after 10 paints a sound yes/no prompt that handleKey answers before it switches to state 111. In
 * state 111 paintSplash plays a timed logo animation, one step per call, and returns true once it
 * ends and its images are released. startLoad, exitApp and returnToMenu hand a code to the
 * subclass's onAction until runPendingAction sets loaded and replays the step stored by
 * setPendingStep.
 */
package unnamed;

import com.valroto.pig.GameMidlet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 状态值：
- 110 显示游戏logo和声音提示
- 111 播放logo动画
 */
public abstract class SplashScreen
{
  private ScrollingText textBox;

  private GameManager config;

  private int screenWidth;

  private int screenHeight;

  private boolean exitPrompt;

  private byte state;

  /**
   * frame is the animation step; counter counts paintSplash calls within the current step or
   * prompt delay.
   */
  private int frame;

  private int counter;

  private Image[] images;

  /**
   * Initialised to -1 and only read or written through the accessors here.
   */
  private byte pendingAction;

  private int pendingTarget;

  /**
   * False until runPendingAction; while false, the exit, menu and load requests go to onAction
   * instead of running.
   */
  private boolean loaded;

  /**
   * 1 replays returnToMenu, 2 exitApp and 3 startLoad, matching the codes those methods pass to
   * onAction.
   */
  private int pendingStep;

  public final boolean isExitPrompt()
  {
    return this.exitPrompt;
  }

  public final void setExitPrompt(boolean exitPrompt)
  {
    this.exitPrompt = exitPrompt;
  }

  public final void paintExitPrompt(Graphics g)
  {
    if (this.exitPrompt)
    {					// 如果有退出提示
      g.setFont(config.getFont());	// 设置字体
      GraphicsUtil.clear(g, 0);	// 清屏
      g.setColor(16777215);		// 白色
      // Anchor 17 (HCENTER|TOP) centres the text horizontally at the screen middle; 36
      // (LEFT|BOTTOM) and 40 (RIGHT|BOTTOM) pin the soft-key labels to the bottom corners, swapped
      // when the soft keys are swapped.
      g.drawString("确定退出？", this.screenWidth >> 1, this.screenHeight >> 1, 17);	// 绘制文本
      if (config.isSwapSoftKeys())	// 如果交换软键
      {
        g.drawString("返回", 0, this.screenHeight - 8, 36);	// 绘制返回
        g.drawString("确定", this.screenWidth, this.screenHeight - 8, 40);	// 绘制确定 
        
      }
      else
      {	// 否则不交换软键
        g.drawString("确定", 0, this.screenHeight - 8, 36);	// 绘制确定
        g.drawString("返回", this.screenWidth, this.screenHeight - 8, 40);	// 绘制返回
      }
    }
  }

  public final void paintExitScreen(Graphics g)
  {
    GraphicsUtil.clear(g, 0);	// 清屏
    // textBox exists from the constructor, but its text is laid out only by showAbout.
    GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/bbx/last.png"), this.screenWidth >> 1, this.screenHeight >> 1, 3);	// 绘制图片
    g.setFont(config.getFont());	// 设置字体
    g.setColor(16777215);			// 白色
    this.textBox.paintText(g);		// 文本布局器绘制文本
    if (config.isSwapSoftKeys())
    {		// 如果交换软键
      g.drawString("退出", 0, this.screenHeight - 8, 36);
      g.drawString("确定", this.screenWidth, this.screenHeight - 8, 40);
    }
    else
    {							// 否则
      g.drawString("确定", 0, this.screenHeight - 8, 36);
      g.drawString("退出", this.screenWidth, this.screenHeight - 8, 40);
    }
  }

  /**
   * Lays out the about text when the config allows it; otherwise it requests the exit screen
   * straight away.
   */
  public final void showAbout()
  {
    if (this.config.canShowAbout())
    {				// 如果有关于页面
      if (this.textBox == null){		// 如果文本布局器为空
        this.textBox = new ScrollingText();	// 新建文本布局器
      }

      this.textBox.wrapText("更多精彩游戏\n尽在游戏频道\nwap.games.example", Font.getDefaultFont(), 10, this.screenHeight / 3, this.screenWidth - 20, this.screenHeight / 2, 0);
      this.textBox.setColor(16777215);	// 设置颜色为白色
      this.textBox.setAlign(2);
    }
    else
    {								// 其他
      GameCanvas.requestExit();	// 请求切换到退出画面
    }
  }

  public final void handleKey(int keys)
  {
    // The threshold matches paintSplash's prompt delay, so keys are ignored until the prompt has
    // been drawn. If both masks are held, the sound-on test wins. Both answers restart the
    // animation from frame 0.
    if ((this.state == 110) && (this.counter >= 10)){	// 显示声音提示时才响应按键
      if (GraphicsUtil.isKeyHeld(keys, 32768))
      {		// 选择开启声音
        GameManager.getSound().setEnabled(true);	// 设置启用音乐
        if (this.screenWidth > 129){	// 如果屏幕宽度大于129
          GameManager.getSound().playMusic("/bbx/sound1.mid", 1);	// 播放音乐
        }
        this.frame = 0;	// 当前帧设置为0
        this.counter = 0;	// 当前计数器清零
        this.state = 111;	// 进入logo动画
        return;
      }
      if (GraphicsUtil.isKeyHeld(keys, 65536)){	// 选择关闭声音
        GameManager.getSound().setEnabled(false);	// 不启用音乐
        this.frame = 0;		// 当前帧设置为0
        this.counter = 0;	// 当前计数器清零
        this.state = 111;	// 进入logo动画
      }
    }
  }

  /**
   * Call once per frame. It returns true only on the call that ends the logo animation, after
   * images are released; every other call returns false.
   */
  public final boolean paintSplash(Graphics g, boolean hasBackground)
  {
    if (this.state == 110)	// 显示游戏logo和声音提示
    {
      boolean hasSoftkeyHint = true;	// 是否有键盘提示
      Image image;
      GraphicsUtil.clear(g, 0);	// 清屏
      if (GameManager.getInstance().getScreenHeight() <= 160)	// 如果屏幕高度不超过160
      {
    	// 绘制预设的游戏logo图片
        GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/bbx/gamelogo.png"), this.screenWidth >> 1, 5, 17);
      }
      else
      {// 否则
    	// 绘制预设的游戏logo图片
        GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/bbx/gamelogo.png"), this.screenWidth >> 1, this.screenHeight - 40 >> 1, 3);
      }
      // The prompt appears only after 10 paints of the bare logo.
      if (this.counter < 10)	// 如果当前计数器小于10
      {
    	// 更新计数器
        ++this.counter;
      }
      else if (hasSoftkeyHint)	// 否则如果有键盘提示
      {
    	// 绘制键盘提示图片
        int hintY = this.screenHeight - GraphicsUtil.loadImage("/bbx/no.png").getHeight() - 7;
        GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/bbx/soundask.png"), this.config.getCenterX(), hintY, 33);
        // The separator image is used when it loads; otherwise three one-pixel lines of fixed
        // colours stand in for it.
        if ((image = GraphicsUtil.loadImage("/bbx/xian.png")) != null){
        	g.drawImage(image, 0, hintY + 3, 36);
        }
        else
        {
          g.setColor(12176844);
          g.drawLine(0, hintY + 1, this.screenWidth, hintY + 1);
          g.setColor(362688);
          g.drawLine(0, hintY + 2, this.screenWidth, hintY + 2);
          g.setColor(1130591);
          g.drawLine(0, hintY + 3, this.screenWidth, hintY + 3);
        }
        if (GameManager.getInstance().isSwapSoftKeys())
        {
          GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/bbx/no.png"), 0, this.screenHeight - 2, 36);
          GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/bbx/yes.png"), this.screenWidth, this.screenHeight - 2, 40);
        }
        else
        {
          GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/bbx/yes.png"), 0, this.screenHeight - 2, 36);
          GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/bbx/no.png"), this.screenWidth, this.screenHeight - 2, 40);
        }
      }
      else
      {
        this.counter = 0;
        this.state = 111;
      }
    }
    else// 播放logo动画
    {
      // A width of exactly 129 takes the wide branch here, while handleKey plays music only above
      // 129.
      if (this.screenWidth < 129)//屏幕宽度小于129
      {
        GraphicsUtil.clear(g, 0);
        // Each of logo0, logo1 and logo2 stays for 15 calls. When frame reaches 3 it is held at 2
        // and the images are released, so the narrow animation lasts 45 calls.
        if (++this.counter == 15){
          ++this.frame;
          this.counter = 0;
        }
        if (this.frame >= 3)
        {
          this.frame = 2;
          this.counter = 0;
          GraphicsUtil.releaseImages();
          System.gc();
          return true;
        }
        g.drawImage(GraphicsUtil.loadImage(new StringBuffer().append("/bbx/logo").append(this.frame).append(".png").toString()), this.screenWidth >> 1, this.screenHeight - 40 >> 1, 3);
      }
      else
      {
        GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/bbx/bg.png"), this.config.getCenterX(), this.config.getCenterY(), 3);
        switch (this.frame)
        {
        // For 10 calls the three start images show; on the 10th call all three slots switch to
        // logo50 for that draw before moving to step 1.
        case 0: 
          this.images[0] = GraphicsUtil.loadImage("/bbx/logo2.png");
          this.images[1] = GraphicsUtil.loadImage("/bbx/logo0.png");
          this.images[2] = GraphicsUtil.loadImage("/bbx/logo1.png");
          if (++this.counter == 10)
          {
            ++this.frame;
            this.counter = 0;
            this.images[0] = GraphicsUtil.loadImage("/bbx/logo50.png");
            this.images[1] = GraphicsUtil.loadImage("/bbx/logo50.png");
            this.images[2] = GraphicsUtil.loadImage("/bbx/logo50.png");
          }
          break;
        case 1: 
          // Over 25 calls the slots flicker between logo51 and logo52 by counter parity, the
          // middle slot in the opposite phase. The left slot settles on logo4 after counter 15 and
          // the middle slot on logo2 after 20.
          this.images[0] = (this.counter > 15 ? GraphicsUtil.loadImage("/bbx/logo4.png") : GraphicsUtil.loadImage(new StringBuffer().append("/bbx/logo5").append(this.counter % 2 + 1).append(".png").toString()));
          this.images[1] = (this.counter > 20 ? GraphicsUtil.loadImage("/bbx/logo2.png") : GraphicsUtil.loadImage(new StringBuffer().append("/bbx/logo5").append((this.counter + 1) % 2 + 1).append(".png").toString()));
          this.images[2] = GraphicsUtil.loadImage(new StringBuffer().append("/bbx/logo5").append(this.counter % 2 + 1).append(".png").toString());
          if (++this.counter == 25)
          {
            ++this.frame;
            this.counter = 0;
          }
          break;
        case 2: 
          // Final images, held for 10 calls by the check below before release and a true return.
          this.images[0] = GraphicsUtil.loadImage("/bbx/logo4.png");
          this.images[1] = GraphicsUtil.loadImage("/bbx/logo2.png");
          this.images[2] = GraphicsUtil.loadImage("/bbx/logo3.png");
          break;
        default:
          break;
        }
        // Horizontal distance between the centres of the three images; 71 for screens 240 wide or
        // at least 360 wide.
        int spacing = 51;
        if ((this.screenWidth == 240) || (this.screenWidth >= 360)) {
          spacing = 71;
        }
        GraphicsUtil.drawImage(g, this.images[0], (this.screenWidth >> 1) - spacing, this.screenHeight >> 1, 3);
        GraphicsUtil.drawImage(g, this.images[1], this.screenWidth >> 1, this.screenHeight >> 1, 3);
        GraphicsUtil.drawImage(g, this.images[2], (this.screenWidth >> 1) + spacing, this.screenHeight >> 1, 3);
        if (this.frame == 2) {
          if (++this.counter == 10)
          {
            GraphicsUtil.releaseImages();
            this.images[0] = null;
            this.images[1] = null;
            this.images[2] = null;
            System.gc();
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Before loading is done this only stores the target and defers to onAction(3). A later
   * runPendingAction with step 3 calls back here, and loaded is then true, so a LoadTask thread
   * starts.
   */
  public final void startLoad(int target)
  {
    this.pendingTarget = target;
    if (!this.loaded){		// 如果尚未加载完成
      onAction(3);
    }else{					// 否则
      (new Thread(new LoadTask(this, target))).start();	// 加载任务
    }
  }

  public final byte getPendingAction()
  {
    return this.pendingAction;
  }

  public final void setPendingAction(byte pendingAction)
  {
    this.pendingAction = pendingAction;
  }

  public final boolean isLoaded()
  {
    return this.loaded;
  }

  public final void runPendingAction()
  {
    // Set before dispatching, so the replayed method takes its loaded branch instead of calling
    // onAction again.
    this.loaded = true;
    switch (this.pendingStep)
    {
    case 1: 
      returnToMenu();
      break;
    case 3: 
      startLoad(this.pendingTarget);
      break;
    case 2: 
      exitApp();
      return;
    default:
      break;
    }
  }

  public final void setPendingStep(int pendingStep)
  {
    this.pendingStep = pendingStep;
  }

  /**
   * Subclass hook; receives 1, 2 or 3 from returnToMenu, exitApp and startLoad while loaded is
   * false.
   */
  public abstract void onAction(int type);

  public final void exitApp()
  {
    if (!this.loaded){
      onAction(2);
    }else{
      Reporter.onExit(GameMidlet.getInstance());
    }
  }

  public final void returnToMenu()
  {
    if (!this.loaded) {
      onAction(1);
    }
    else{
      Reporter.onReturnToMenu(GameMidlet.getInstance());
    }
  }

  /**
   * Screen size is read once here from GameManager; nothing in this class refreshes it.
   */
  public SplashScreen()
  {
    this.textBox = new ScrollingText();
    // 配置
    this.config = GameManager.getInstance();
    // 屏幕宽高
    this.screenWidth = this.config.getScreenWidth();
    this.screenHeight = this.config.getScreenHeight();
    // 是否有退出提示
    this.exitPrompt = false;
    // 当前状态
    this.state = 110;	// 声音提示 110；logo动画 111
    this.frame = 0;		// 帧数
    this.counter = 0;	// 计数器
    this.images = new Image[3];
    this.pendingAction = -1;
    this.pendingTarget = 0;
    this.loaded = false;
    this.pendingStep = 0;
  }
}
