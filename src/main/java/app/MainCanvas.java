/*
 * A full-screen MIDP canvas that drives the game: the constructor sizes an off-screen back buffer,
 * builds the shared screens, 3D objects and text, then starts a thread whose run() loop calls
 * update, render and repaint. screenState picks the active entry of screens; state 0 is the
 * splash, which drawSplash draws and which, once finished, loads the menu images and switches to
 * screen 16. Key events set flags in keyStates that screens poll through isKeyDown. showNotify and
 * hideNotify flip paused, which stops or resumes the loop, and handle the title music and the
 * gameplay session timer. The static screen sizes and the player and opponent slot indices are
 * shared with other classes.
 */
package app;

import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.Graphics3D;
import com.mascotcapsule.micro3d.v3.Light;
import com.mascotcapsule.micro3d.v3.Vector3D;

import core.Camera;
import core.GameDataStore;
import core.MainMenuScreen;
import core.MusicPlayer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The canvas is also the Runnable body of gameThread, so run() reads the same fields that the
 * event callbacks write.
 */
public final class MainCanvas extends Canvas implements Runnable{

  //----------------------Global Active Variables-----------------------\\

  public int         platformId        =0;    // Currently running Platform's ID
  public boolean     character1Unlocked       =false;
  public boolean     character2Unlocked        =false;
  public long        elapsedMillis;            // Time since canvas started
  public long        startTime;                // System Timer Time when Canvas started
  public long        pauseTime;
  public long        pausedTotal;
  public long        tickTime;
  public long        inputTime;
  public GameDataStore gameData;                // Game Record
  /**
   * Static, so other classes can read them without this instance; buildSlotOrder reads
   * playerIndex, and both slot methods set opponentIndex.
   */
  public static int playerIndex;
  public static int opponentIndex;
  //-----------------------Internal Working Variables------------------\\

  // -- 3d Rendering
  public AffineTrans  worldTrans;        // The AffineTrans used for the world matrix
  public AffineTrans  viewTrans;        // The AffineTrans used for the view matrix
  public AffineTrans  objectTrans;      // The AffineTrans used for the object matrix
  public AffineTrans  tempTrans;        // The AffineTrans used for simple operations
  // -- Sizes
  public static int   screenWidth        =0; // Width of the Display Area
  public static int   screenHeight       =0; // Height of the Display Area
  public static int   screenCenterX      =0; // Widht/2
  public static int   screenCenterY      =0; // Height/2
      // -- Flags
  public int          screenState        =0; // Current Game State
  public int          pendingScreen      =0;
  public boolean      anyKeyDown;
  public boolean      pauseHandled;
  public boolean      debugMode;
  /**
   * Written by showNotify and hideNotify on the system event thread and read by run on the game
   * thread; volatile makes each change visible to the loop.
   */
  public volatile boolean paused        =false;
  public boolean      loadingDone;
  public boolean      musicReady;
  public boolean      hasSaveSlot;
  public boolean      exitRequested           =false;
  public boolean      gameStarted;
  //
  // -- Game Objects
  // --- Images
  public Image backBuffer;
  public Image fontMain;
  public Image fontAlt;
  public Image fontWhite;
  /**
   * splashProgress, splashWipe, arrowX and arrowStage step the splash through its loading bar and
   * arrow phases; see drawSplash for the traced values.
   */
  int          splashProgress=0;
  int          splashWipe    =0;
  int          arrowX        =0;
  int          arrowStage    =3;
  boolean splashActive = true;
  // --- Images
    public Image backgroundImage                 =null;
    public Image dragonImage                     =null;
    public Image gongImage                       =null;
    public Image arrowImage                      =null;
  public Image beatImage                    =null;

  public static int timeStamp      =0;
// +-2D Rendering Variables
  public Graphics bufferGraphics;               // Back buffer's Graphics
// +-3D Rendering Variables
  public Graphics3D    graphics3D;              // Graphics for 3d drawing
  boolean     splashDone  =false;
  public Effect3D      effect3D;                        // The lighting effect used for drawing
  
  public Light light;

  public Camera        camera;                        // The camera
// +-Processing Variables
  public Thread        gameThread;                // Main Thread
// +-System Variobles
  public Mobile3DevMIDlet      midlet;               // Main MIDlet
  public Screen[]      screens;               // Screen Objects
  public GamePlay    session;               // Play Session
  public Settings       settings;
// +-Minor Components
  public static  int selectLabelX = 5; // Left edge of the Select soft key label
  public static       int selectLabelY   =300; // Top of the Select soft key label
  public static       int backLabelRight  =230; // Right edge of the Back soft key label
  public static       int backLabelY   =300; // Top of the Back soft key label
  //
  int slotOrder[];                    // keeps track of the rotation order
  int orderIndex = 0;               // points to the current slot in the
  // slot order
  public boolean enabled  = true;
 
  int[] scanlineBuffer;
  int[] fadeBuffer;
  int[] shadowBuffer;
  
  
  //GamePlay Variables
  public int sessionState =0;
  public byte inputMode = 0;
  //
  public int lastScore = 0;
  public int pendingAction = 0;
  public int retryCount = 0; 
 
  public int frameCounter = 0;
  public byte menuState = 0;
  //
  public int cursorPos = 0;
  //
  public boolean quitFlag = false;
  
  public MusicPlayer titleMusic;
  public boolean muted = false;
  /**
   * One flag per key, indexed as labelled; entries 19 and 20 are set by key codes -11 and -8, and
   * clearKeys resets all 21.
   */
  public boolean[] keyStates =
  {
    false, // num0
    false, // num1
    false, // num2
    false, // num3
    false, // num4
    false, // num5
    false, // num6
    false, // num7
    false, // num8
    false, // num9
    false, // star
    false, // pound
    false, // up
    false, // down
    false, // left
    false, // right
    false, // fire
    false, // left soft
    false, // right soft
    false,
    false,
  };
  
    public final void run ( )
  {
    // The loop never ends; while paused it skips update, render and repaint, and an exception in
    // one pass is logged so the next pass still runs.
    while( true )
    {
      try
      {
        if( !paused )
        {
          update ( );
          // Rendering goes into the back buffer; repaint then asks the system to call paint, which
          // copies that buffer to the display.
          render ( bufferGraphics );          
          repaint ( );          
          Thread.sleep ( 1 );
        }
        
      }
      catch ( OutOfMemoryError err )
      {
        // handle out of memory error
      }
      catch ( Exception exp )
      {
        MainCanvas.logMessage ( "Exception in Run Method "+ exp );
      }
    }
  }

  //-------------------Initialization Functions------------------------\\
  //Initialize the Game, and different components all game tasks created here
  public MainCanvas ( Mobile3DevMIDlet midlet )
  {
    try
    {
      this.midlet = midlet;
      // Full-screen mode is set first so that getWidth and getHeight give the whole display used
      // for the back buffer.
      setFullScreenMode ( true );
      screenWidth = getWidth ( );
      screenHeight = getHeight ( );
      screenCenterX = screenWidth / 2;
      screenCenterY = screenHeight / 2;
      backBuffer = Image.createImage ( screenWidth , screenHeight );
      bufferGraphics = backBuffer.getGraphics ( );
      anyKeyDown = false;
      debugMode = false;
      gameStarted = false;     
      
      // ---------- Initialize Timers
      elapsedMillis = 0;
      startTime = System.currentTimeMillis ( );
      
      //--------- Settings
      settings = new Settings ( );
      // -- Initialize Screens
      screenState = 0;
      // The array must exist and bufferGraphics must be set before initialize runs, because
      // initialize fills screen slots and hands bufferGraphics to Text.
      screens = new Screen[18];
      initialize ( );
      backgroundImage = Image.createImage("/iglogo.png");
      beatImage = Image.createImage ("/beat.png");
      arrowImage = Image.createImage("/arrow.png");
      // New Control Indexes
      slotOrder = new int[ 6 ];
     
      // scanlineBuffer and shadowBuffer hold one int per screen column; fadeBuffer holds 68
      // entries.
      scanlineBuffer = new int[ screenWidth ];
      fadeBuffer = new int[ 16 * 4 + 4 ];
      shadowBuffer = new int[ screenWidth ];
      for ( int i = 0; i < screenWidth ; i++ )
      {
        scanlineBuffer[ i ] = 0xaaaa0000;
      }
      for ( int i = 0 ; i < 16 * 4 + 4 ; i++ )
      {
        fadeBuffer[ i ] = 0x88000000;
      }
      for ( int i = 0; i < screenWidth ; i++ )
      {
        shadowBuffer[ i ] = 0x88000000;
      }
      titleMusic = new MusicPlayer( "/title.mid", 1 );
      // Start the Main Thread
      gameThread = new Thread ( this );
      gameThread.start ( );
    }
    catch ( Exception excp )
    {
    }
  }

  // Detect the handset model and create the shared game objects
  public final void initialize ( )
  {
    try
    {
      
      String strPlatform = System.getProperty ( "microedition.platform" );
      String strModel = "";
      // Characters 12 to 15 of the platform property are taken as a four-character model code; a
      // missing or shorter property leaves the code empty, which matches nothing and gives
      // platformId 10.
      if ( strPlatform != null && strPlatform.length ( ) >= 16 )
      {
        strModel = strPlatform.substring (12, 16);
      }
      // The codes map to IDs 0 to 5 in the order tested, then 7, 6 and 9 for the next three, so no
      // code yields 8 and any unlisted code yields 10.
      if ( strModel.compareTo ("Z800") == 0)
      {
        platformId = 0;
      }
      else if ( strModel.compareTo ("K700") == 0)
      {
        platformId = 1;
      }
      else if ( strModel.compareTo ("W800") == 0)
      {
          platformId = 2;          
      }
      else if ( strModel.compareTo ("K750") == 0)
      {
        platformId = 3;
      }
      else if ( strModel.compareTo ("W550") == 0)
      {
        platformId = 4;
      }
      else if ( strModel.compareTo ("K600") == 0)
      {
        platformId = 5;
      }
      else if ( strModel.compareTo ("W900") == 0)
      {
        platformId = 7;
      }
      else if ( strModel.compareTo ("S700") == 0)
      {
        platformId = 6;
      }
      else if ( strModel.compareTo ("V800") == 0)
      {
        platformId = 9;
      }
      else
      {
        platformId = 10;
      }
      // Only slots 1, 3, 4 and 5 are filled here; slot 16 is filled when the splash ends, and the
      // other slots stay null.
      screens[ 1 ] = new TitleScreen ( this );
      session = new GamePlay ( this );
      screens[ 3 ] = session;
      screens[ 4 ] = new ModeSelect ( this );
      screens[ 5 ] = new CharacterSelect ( this );
      gameData = new GameDataStore ( this , "GAMEDATA" );
      gameData.load ( );
      // The unlock flags are copied once after load, so later changes to gameData are not
      // reflected here unless copied again.
      character1Unlocked = gameData.character1Unlocked;
      character2Unlocked = gameData.character2Unlocked;
      graphics3D = new Graphics3D ( );
      camera =
        new Camera (
          new Vector3D ( 0 , 0 , 450 ) ,
          new Vector3D ( 0 , 0 , -450 ) ,
          new Vector3D ( 0 , 4096 , 0 ) );
      worldTrans = new AffineTrans ( );
      viewTrans = new AffineTrans ( );
      objectTrans = new AffineTrans ( );
      tempTrans = new AffineTrans ( );
      light = new Light ( );
      light.setParallelLightDirection ( new Vector3D ( 0 , 4096 , 0 ));
      light.setParallelLightIntensity ( 3276 );
      light.setAmbientIntensity ( 1638 );
      effect3D = new Effect3D ( light, 0, true, null );
      effect3D.setTransparency ( true );
      // Text gets the back buffer's Graphics, so its drawing lands in the same image that paint
      // copies.
      Text.init ( bufferGraphics, screenHeight, screenWidth );
      Text.prepare ( "/FENGLISH.txt" );      
      Text.load ( "/FENGLISH.txt" );
    }
    catch ( Exception exp )
    {
      MainCanvas.logMessage ( "Exception in Init Method "+ exp.toString ( ) );
    }
  }
  public final void paint ( Graphics g )
  {
        // The back buffer has the same size as the screen, so drawing it at the origin covers this
        // fill.
        g.setColor(0xff, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);
	g.drawImage(backBuffer, 0, 0, Graphics.LEFT | Graphics.TOP);
   
  }
  //-------------------MainLoop Related Functions----------------------\\
  // Update the game state
  public final void update ( )
  {
    try
    {
      elapsedMillis = System.currentTimeMillis ( ) - startTime;
      // The splash has no Screen object; it advances inside render through drawSplash, so update
      // has nothing to do in state 0.
      if (screenState != 0)
      {
        screens[ screenState ].update ( );
      }
    }
    catch ( Exception excp )
    {
      MainCanvas.logMessage (
        "Exception in Update Method Of Canvas "+excp.toString ( ) );
    }
  }

  // Render the current game state
  public final void render ( Graphics g )
  {
    // Each frame starts from a black screen; in state 0 the result depends on whatever clip the
    // splash left on this Graphics.
    g.setColor ( 0x0, 0x0, 0x0 );
    g.fillRect ( 0, 0, screenWidth, screenHeight );
    if ( screenState == 0 )
    {
      drawSplash ( g );     
    }
    else
    {
     // A null entry here throws; render does not catch it, so the run loop logs it and tries again
     // next pass.
     screens[screenState].render(g);
    }
  }

//-----------------------Input Handling Function-----------------------\\
  
  public final void keyPressed ( int keyCode )
  {
    // Set for any key, including codes with no case below, which then change no entry in
    // keyStates.
    anyKeyDown = true;       
    switch ( keyCode )
    {
      // The negative codes, which MIDP does not name, map to the directions, fire and the soft
      // keys, as labelled in keyStates.
      case KEY_NUM0:
        keyStates[ 0 ] = true;
      return; 
      case KEY_NUM1:
        keyStates[ 1 ] = true;
        // Each press of 1 also toggles debugMode, so two presses restore it.
        debugMode = !debugMode;
      return; 
      case KEY_NUM2:
        keyStates[ 2 ] = true;
      return;
      case KEY_NUM3:
        keyStates[ 3 ] = true;
      return;
      case KEY_NUM4:
        keyStates[ 4 ] = true;
      return;
      case KEY_NUM5:
        keyStates[ 5 ] = true;
      return;
      case KEY_NUM6:
        keyStates[ 6 ] = true;
      return;
      case KEY_NUM7:
        keyStates[ 7 ] = true;
      return;
      case KEY_NUM8:
        keyStates[ 8 ] = true;
      return;
      case KEY_NUM9:
        keyStates[ 9 ] = true;
      return;
      case KEY_STAR:
        keyStates[ 10 ] = true;
      return;
      case KEY_POUND:
        keyStates[ 11 ] = true;
      return;
      case -5:
        keyStates[ 16 ] = true;
      return;
      case -4:
        keyStates[ 15 ] = true;

      return;
      case -3:
        keyStates[ 14 ] = true;
      return;
      case -2:
        keyStates[ 13 ] = true;
      return;
      case -1:
        keyStates[ 12 ] = true;
      return;
      // This case ends with break rather than return; as the switch is the last statement, the
      // effect is the same.
      case -8:
         keyStates[ 20 ] = true;
      break;      
      case -7:
        keyStates[ 18 ] = true;
      return;
      case -6:
        keyStates[ 17 ] = true;
      return;
      case -11:
        keyStates[ 19 ] = true;
      return;
    }
  }

  public final void keyReleased ( int keyCode )
  {
    // Cleared on any release, even while another key is still held, so isKeyHeld can report false
    // with an entry of keyStates still true.
    anyKeyDown = false;
    switch ( keyCode )
    {
      case KEY_NUM0:
        keyStates[ 0 ] = false;
      return;
      case KEY_NUM1:
        keyStates[ 1 ] = false;
      return;
      case KEY_NUM2:
        keyStates[ 2 ] = false;
      return;
      case KEY_NUM3:
        keyStates[ 3 ] = false;
      return;
      case KEY_NUM4:
        keyStates[ 4 ] = false;
      return;
      case KEY_NUM5:
        keyStates[ 5 ] = false;
      return;
      case KEY_NUM6:
        keyStates[ 6 ] = false;
      return;
      case KEY_NUM7:
        keyStates[ 7 ] = false;
      return;
      case KEY_NUM8:
        keyStates[ 8 ] = false;
      return;
      case KEY_NUM9:
        keyStates[ 9 ] = false;
      return;
      case KEY_STAR:
        keyStates[ 10 ] = false;
      return;
      case KEY_POUND:
        keyStates[ 11 ] = false;
      return;
      case -5:
        keyStates[ 16 ] = false;
      return;
      case -4:
        keyStates[ 15 ] = false;
      return;
      case -3:
        keyStates[ 14 ] = false;
      return;
      case -2:
        keyStates[ 13 ] = false;
      return;
      case -1:
        keyStates[ 12 ] = false;
      return;
      case -8:
        keyStates[ 20 ] = false;
      break;
      case -7:
        keyStates[ 18 ] = false;
      return;
      case -6:
        keyStates[ 17 ] = false;
      return;
      case -11:
        keyStates[ 19 ] = false;
      return;
      
    }
  }
  
  public final void clearKeys ( )
  {
    // Every index 0 to 20 is cleared; showNotify calls this so keys pressed or released while
    // hidden do not stay set.
    anyKeyDown = false;
    keyStates[ 0 ] = false;
    keyStates[ 1 ] = false;
    keyStates[ 2 ] = false;
    keyStates[ 3 ] = false;
    keyStates[ 4 ] = false;
    keyStates[ 5 ] = false;
    keyStates[ 6 ] = false;
    keyStates[ 7 ] = false;
    keyStates[ 8 ] = false;
    keyStates[ 9 ] = false;
    keyStates[ 10 ] = false;
    keyStates[ 11 ] = false;
    keyStates[ 16 ] = false;
    keyStates[ 15 ] = false;
    keyStates[ 14 ] = false;
    keyStates[ 13 ] = false;
    keyStates[ 12 ] = false;
    keyStates[ 18 ] = false;
    keyStates[ 17 ] = false;
    keyStates[ 19 ] = false;
    keyStates[ 20 ] = false;
    
  }
  
  public  final  boolean isKeyDown ( int keyIndex )
  {
    try
    {
      // An index outside 0 to 20 throws ArrayIndexOutOfBoundsException, which is caught so the
      // call returns false.
      return keyStates[ keyIndex ];
    }
    catch ( Exception excp )
    {
      return false;
    }
  }

  //-----------------------Helper Functions------------------------------\\
  public final boolean isKeyHeld ( )
  {
    // Reports only anyKeyDown, which follows the most recent press or release rather than the full
    // set of flags.
    if ( anyKeyDown )
    {
      return true;
    }
    return false;
  }
  public static final void logMessage ( String msg )
  {
    System.out.print ( msg );
  }

  public final void collectGarbage ( )
  {
    Runtime.getRuntime ( ).gc ( );
    System.gc( );
  }
  
  public final void showNotify ( )
    {     
        
        // Clearing paused lets run resume update and render on its next pass.
        paused = false;
        // The title music restarts only on screen 1 and only if either sound or music is enabled
        // in GamePlay.
        if ( ( GamePlay.soundEnabled || GamePlay.musicEnabled ) && screenState == 1 )
        {
          titleMusic.play(); 
        }
        // On the gameplay screen with an unfinished session, the timer is reset and one frame is
        // drawn and repainted at once, so the display is refreshed before the loop resumes.
        if ( screenState == 3 && !GamePlay.sessionOver )
        {           
        try
        {
        
          if ( session != null )
          {
            session.resetTimer( );
          }
          session.update( );          
          session.render( bufferGraphics );
          repaint();
        }
        catch ( Exception e )
        { 
            
          e.toString(); 

        }
      }
        clearKeys();
    }
    
    public final void hideNotify ( )
    {
        // Set first so the game loop stops updating while the canvas is hidden.
        paused = true;
        try
        {
           // pauseHandled makes this block run only while it is false; this class sets it but
           // never clears it.
           if ( !pauseHandled && screenState == 3 &&
           !GamePlay.sessionOver )
              {
                pauseHandled = true;
                pauseTime = System.currentTimeMillis ( );
                try
                {
                  session.resetTimer();
                  if ( GamePlay.soundEnabled || GamePlay.musicEnabled )
                  {
                    // The inner catch keeps a failure in the timer or sound call from skipping the
                    // pauseHandled assignment below.
                    session.playSound( (byte) -1 );
                  }
                 }
                  catch( Exception e) {}
                pauseHandled = true;
           
              }
            else if ( screenState == 1 )
            {
                // On the title screen the music is stopped while hidden; showNotify starts it
                // again.
                if ( titleMusic != null )
                {
                  titleMusic.stop( );
                }          
            }
          
        }
        catch ( Exception e )
        {
          
        }

    }
    public final int nextSlot ( )
  {
    // orderIndex cycles 0, 1, 2; after buildSlotOrder with playerIndex 1 the order is {0, 2, 1},
    // so successive calls return 2, 1, 0, then 2 again.
    orderIndex++;
    orderIndex %= 3;
    opponentIndex = slotOrder[ orderIndex ];
    return opponentIndex;
  }
  /**
   * Puts the two slot indices other than playerIndex first, in ascending order, and playerIndex
   * last. For example, playerIndex 1 gives {0, 2, 1} and selects 0. Only the first three of the
   * six entries are used. playerIndex must be 0 to 2; any other value gives count 3, and the last
   * entry is then overwritten with that value.
   */
  public final int buildSlotOrder ( )
  {
    int count = 0;
    orderIndex = 0;
    for ( int g = 0 ; g < 3 ; g++ )
    {
      if ( g != playerIndex )
      {
        slotOrder[ count ] = g;
        count++;
      }
    }
    slotOrder[ 2 ] = playerIndex;
    // orderIndex is 0 here, so this returns the first opponent and the next nextSlot call moves on
    // to entry 1.
    opponentIndex = slotOrder[ 0 ];
    return opponentIndex;
  }
    public final void buildMessage ( int msgtype )
    {
        try
        {
            // Type 1 joins text entries 50 and 51 with a space, type 2 joins 50 and 52; any other
            // type does nothing.
            switch ( msgtype )
            {
                case 1:
                  new String ( Text.get ( 50 )+" "+Text.get ( 51 ) );
                break;
                case 2:
                  new String ( Text.get ( 50 )+" "+Text.get ( 52 ) );
                break;
            }
        }
        catch ( Exception e ) {}
    }
    public final void drawSplash ( Graphics g )
  {
    try
    {
      g.setColor ( 0 , 0 , 0 );
                
      g.fillRect ( 0 , 0 , screenWidth , screenHeight );                      
      // Anchor 3 is HCENTER with VCENTER, centring the logo; anchor 20 is TOP with LEFT.
      g.drawImage (backgroundImage , MainCanvas.screenCenterX , MainCanvas.screenCenterY ,3);
      g.drawImage(beatImage,70,210,20);      
      // Phase one, a loading bar: splashProgress grows by 5 per frame from 0 and is the red bar's
      // width inside a 126-wide outline at (55, 230).
      if ( splashProgress < 126 && splashActive )
      {               
          g.setColor ( 0xff , 0 , 0 );
                  
          if ( splashProgress >= 0 )
          {               
           g.fillRect ( 55 , 230 , splashProgress , 17 );
          }
          splashProgress += 5;
          // Counting by 5 from 0, 55 is the only value between 50 and 60, so the three fonts load
          // exactly once and the count jumps to 60; it then runs 65 to 125, and the frame drawing
          // 125 leaves it at 130, ending this phase.
          if( splashProgress > 50 && splashProgress < 60 )
          {
            fontMain = Image.createImage("/Font.png");
            fontAlt = Image.createImage("/Font2.png");
            fontWhite = Image.createImage("/Arial_black_18x19_white.png");
            Text.setFonts( fontMain, fontAlt, fontWhite );
            splashProgress = 60;
          }
          if ( splashProgress > 126 )
          {
            splashProgress = 130;
          }
          g.setColor ( 0xff , 0xff , 0xff );
          g.drawRect ( 55 , 230 , 126 , 17 );
          // Reset on every bar frame, so the arrow phase always starts with arrowX 0 and
          // splashWipe 140.
          splashWipe = 140;
          arrowX = 0;
      }
      else if ( splashProgress < 160 )
      {
        // Phase two runs while splashProgress is below 160; arrowStage starts at 3 and advances 3
        // to 4 to 5.
        switch ( arrowStage )
        {
          case 3:
        if ( splashActive )
        {
            g.setClip ( arrowX , 240 , 33 , 15 );
            g.drawImage ( arrowImage , arrowX , 240 ,20);
                  }
          // Stage 3 moves the arrow 5 per frame from 0; it passes 140 at 145, then stage 4 starts
          // with arrowX -8.
          if ( arrowX > 140 &&  splashActive )
          {
            arrowStage++;
            if ( splashActive )
              arrowX = -8;
          }
          else if (  splashActive )
          {
            arrowX = arrowX + 5;
          }
          break;
          case 4:
                  if (  splashActive )
                  {
                  g.setClip ( 150 , 240 , 33 , 15 );
               g.drawImage ( arrowImage , 150 , 240,20 );
              
               g.setClip ( arrowX - 20 , 240 , 33 , 15 );
                
            		g.drawImage ( arrowImage , arrowX-54 , 240 ,20);
                  }
                  // From -8 in steps of 5, arrowX first exceeds 162 at 167, which moves to stage
                  // 5.
                  if ( arrowX > 162 && splashActive )
                  {
            arrowStage++;
                    if (  splashActive )
                      arrowX = 0;
                  }
                  else if (  splashActive )
                  {
                    arrowX = arrowX+5;
                  }
                  break;
          case 5:
            // splashWipe starts at 140, so the two arrows are drawn on two frames; the third
            // stage-5 frame sets splashDone.
            if (  splashActive && splashWipe < 142 )
                  {
			    g.setClip ( 150 
                              , 240 , 34 , 20 );
			    g.drawImage ( arrowImage , 116 , 240,20);
              
			    g.setClip ( 145, 240 , 34 , 20 );                          
			    g.drawImage ( arrowImage , 145 , 240 ,20);
                          splashWipe++;
                      }
                      else
                      {
                      splashDone = true;
                       }
                       // splashProgress rises by one per stage-5 frame from 130, staying well
                       // below 160 before splashDone ends the splash.
                       splashProgress++;
          break;
        }
            
      }
    }
    catch ( Exception e )
    { 
                  
        System.out.println ( " Exception in Splash"+e.toString ( ) ); 
    }
        
    if ( splashDone )
    {
      try
      {
        // The splash images are dropped and garbage is collected before the menu images are
        // created, so both sets need not be held at once.
        backgroundImage = null;
        arrowImage = null;
        beatImage = null;
        // The arrow phase narrowed this Graphics' clip, and every later screen draws through the
        // same back buffer Graphics, so the full screen is restored here.
        g.setClip ( 0 , 0 , screenWidth , screenHeight );
        collectGarbage ( );
        backgroundImage = Image.createImage("/bg.png");
        dragonImage = Image.createImage("/bgdragon.png");
        gongImage = Image.createImage("/bggong.png");
        screens[ 16 ] =
             new MainMenuScreen ( this );
        // The switch happens during rendering, so the next update and render go to the main menu,
        // which gets enter() once first.
        screenState = 16;
        screens[ screenState ].enter ( );
      }
      catch ( Exception exp )
      {
        logMessage ( "Exception in update of Splash "+exp.toString ( ) );
      }
    }
  }
  public final void drawGongBackdrop ( Graphics g )
  {     
    // backgroundImage is the splash logo until the splash ends, and gongImage and dragonImage are
    // null until then, so these backdrops work only after the switch to screen 16.
    g.drawImage(backgroundImage , screenWidth/2 , screenHeight/2 , 3 );
    g.drawImage(gongImage,screenCenterX,screenCenterY,3);     
	g.drawImage(dragonImage,3,240,20);

  }
  public final void drawDragonBackdrop ( Graphics g )
  {     
    // Same as drawGongBackdrop without the gong; anchor 3 centres the background and 20 pins the
    // dragon's top-left corner at (3, 240).
    g.drawImage(backgroundImage , screenWidth/2 , screenHeight/2 , 3 );	
    g.drawImage(dragonImage,3,240,20);

  }
}
