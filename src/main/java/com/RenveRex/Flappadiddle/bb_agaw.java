/*
 * Keeps all framework state in static fields and gives the game its calls for drawing, input,
 * sound, menus and saving. Each update, g_UpdateWorld takes in the input gathered by the
 * activity's setters and moves the particles. The game then records draw calls through g_Push,
 * each stamped with the current colour, size, rotation and blend. g_Buffer appends the particles
 * and copies the recorded frame into g_Shown, which g_RenderWorld paints on the activity's canvas.
 * Coordinates are in a 960x540 virtual screen. g_Context must be set before assets, sounds or
 * saved state are used, and g_kdis latches make held input act only once.
 */
package com.RenveRex.Flappadiddle;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.KeyEvent;
import java.util.ArrayList;

/**
 * The AGAW game framework: the frame buffer and its rendering, assets, input, the menus' own
 * screens (options, credits, name entry), the run's overlay, scores and saved state.
 */
class bb_agaw{
    static int g_jscrw=960;
    static int g_jscrh=540;
    /**
     * g_plr[50] is the run's score, and g_plr[51] is set to -1 when a run is quit from the pause
     * menu; g_FlushGame zeroes the whole array.
     */
    static float[] g_plr=new float[211];
    static float[] g_grid=new float[51020];
    /**
     * Input latches: while g_kdis[0] is 1, the menus, name entry, credits and game-over screens
     * ignore input until g_KeysUp sees everything released; g_kdis[1] guards the pause toggle.
     * g_LockKeys sets every entry.
     */
    static int[] g_kdis=new int[12];
    static int[] g_Joy_Disable=new int[10];
    /**
     * Set to 1 by g_UpdateWorld when any pointer is down; the screens read it as a tap.
     */
    static int g_mdAll=0;
    static int g_HasQuit=1;
    static float g_scrx=0.0f;
    static float g_scry=0.0f;
    static float g_aimx=0.0f;
    static float g_aimy=0.0f;
    static final int g_AGAW_GameVersion=1;
    static int g_AGAW_GameNum=0;
    static int g_AGAW_AllowName=0;
    static int g_AGAW_AllowMouseAnalogue=0;
    static int g_AGAW_MixControls=0;
    static int g_AGAW_OUYA=0;
    static String g_AGAW_Keyword="";
    static int g_AGAW_Loader=0;
    static int g_AGAW_GameMode=0;
    static int g_AGAW_GameType=0;
    static int g_AGAW_OptCred=0;
    static int g_AGAW_Paused=0;
    static int g_AGAW_EndofGame=0;
    static int g_AGAW_Levels=0;
    /**
     * Together with g_AGAW_LastPlay, picks the row g_Draw_Scoreboard flashes; -1 matches no row.
     */
    static int g_AGAW_LastRank=-1;
    static int g_AGAW_LastPlay=0;
    static int g_AGAW_Orientation=0;
    static int g_AGAW_ScreenshotMode=0;
    static int g_AGAW_CanSend=1;
    static int g_AGAW_ForceSend=0;
    static int g_AGAW_OnlineBoard=0;
    static int g_AGAW_WebQueue=0;
    static String g_AGAW_WebReceived="";
    /**
     * Cursor slots for the screens: [2] is the difficulty whose board is shown, [45] the pause
     * menu, [46] options, and [47] serves as both the options slide-in offset and the name-entry
     * cursor.
     */
    static int[] g_AGAW_MenuPos=new int[48];
    /**
     * Setting flags: [1] is 1 when sound is off and [2] is 1 when music is off, so a fresh load of
     * zeros starts with both on.
     */
    static int[] g_AGAW_Set=new int[101];
    /**
     * Local best scores, twenty slots per board at board*20+rank, so 80 entries hold boards 0 to
     * 3.
     */
    static int[] g_AGAW_Score=new int[80];
    static int[] g_AGAW_OnScore=new int[80];
    /**
     * Filled with empty strings so the scoreboard can cut names with g_Left before any online
     * names have arrived.
     */
    static String[] g_AGAW_OnName=new String[80];
    static{
        java.util.Arrays.fill(g_AGAW_OnName,"");
    }
    static String g_AGAW_Name="";
    static String g_AGAW_UserID="";
    /**
     * Null while no name entry is in progress; g_EnterName copies the saved name into it on its
     * first frame and sets it back to null on confirm.
     */
    static String g_AGAW_NameEdit=null;
    static ArrayList<String[]> g_AGAW_Credits=new ArrayList<String[]>();
    static Context g_Context;

    /** One recorded draw call: kind 0 image, 1 rectangle, 2 triangle, 3 text. */
    static class c_Sprite{
        int m_kind;
        int m_img;
        int m_frame;
        /**
         * Per kind: image centre x, y; rectangle left, top, right, bottom; triangle three points;
         * text left x and baseline y.
         */
        float[] m_v;
        String m_txt;
        /**
         * Channels are 0-255 and alpha is 0-1, as g_Argb expects.
         */
        float m_r;
        float m_g;
        float m_b;
        float m_a;
        float m_sx;
        float m_sy;
        float m_rot;
        /**
         * 3 draws with additive blending; any other value draws normally.
         */
        int m_blend;
    }
    /**
     * A bitmap and its frame size in pixels; frames are counted across each row of width m_fw,
     * then down.
     */
    static class c_Image{
        Bitmap m_bmp;
        int m_fw;
        int m_fh;
    }
    /** A particle (m_txt null) or a floating text, moving by m_vx, m_vy and fading out. */
    static class c_Part{
        float m_x;
        float m_y;
        float m_vx;
        float m_vy;
        float m_size;
        /**
         * Starts at 1 and serves as the alpha; g_UpdateWorld lowers it each update and removes the
         * part at 0.
         */
        float m_life;
        int m_img;
        int m_frame;
        String m_txt;
    }
    static ArrayList<c_Sprite> g_Sprites=new ArrayList<c_Sprite>();
    /**
     * The next slot g_Push writes in g_Sprites; only the first g_Sprtup entries belong to the
     * frame.
     */
    static int g_Sprtup=0;
    /**
     * The last frame passed to g_Buffer, kept apart so g_Push can overwrite g_Sprites without
     * changing what is rendered.
     */
    static ArrayList<c_Sprite> g_Shown=new ArrayList<c_Sprite>();
    static ArrayList<c_Part> g_Parts=new ArrayList<c_Part>();
    static c_Image[] g_Img=new c_Image[100];
    /**
     * SoundPool sample ids by sound number, 0 where loading failed.
     */
    static int[] g_Sfx=new int[100];
    static SoundPool g_Pool;
    static MediaPlayer g_Tune;
    static Typeface g_Font=Typeface.DEFAULT;
    static Canvas g_Canvas;
    static Paint g_Paint=new Paint(Paint.ANTI_ALIAS_FLAG);
    static final PorterDuffXfermode g_Add=new PorterDuffXfermode(PorterDuff.Mode.ADD);
    /**
     * Clear colour: red, green and blue 0-255, alpha 0-1.
     */
    static float[] g_CLS={0.0f,0.0f,0.0f,1.0f};
    static float g_ColR=255.0f;
    static float g_ColG=255.0f;
    static float g_ColB=255.0f;
    static float g_ColA=1.0f;
    static float g_SizeX=1.0f;
    static float g_SizeY=1.0f;
    static float g_Rot=0.0f;
    static int g_BlendMode=1;

    // Input, as the activity reports it: pointers in virtual pixels, keys held, controller sticks.
    static int[] g_TouchDown=new int[10];
    static float[] g_TouchX=new float[10];
    static float[] g_TouchY=new float[10];
    static boolean[] g_KeyDown=new boolean[512];
    static ArrayList<Integer> g_JoyIds=new ArrayList<Integer>();
    static float[] g_JoyX=new float[10];
    /**
     * Characters typed since the last g_UpdateWorld collect in g_TypedNext; g_UpdateWorld moves
     * them into g_Typed, so each typed character is seen for exactly one update.
     */
    static String g_TypedNext="";
    static String g_Typed="";
    /**
     * 1 when a touch came last, 0 for a key or stick; g_GuessControlMethod copies it into
     * g_ControlMethod, where 1 turns on the on-screen pad.
     */
    static int g_LastInput=0;
    static int g_ControlMethod=0;
    /**
     * Set by g_InGame's on-screen pad and cleared by g_UpdateWorld outside game mode 10.
     */
    static float g_PadX=0.0f;
    static int g_PadJump=0;

    public static int g_SetGameNumber(int t_n){
        g_AGAW_GameNum=t_n;
        return 0;
    }
    public static int g_SetKeyword(String t_k){
        g_AGAW_Keyword=t_k;
        return 0;
    }
    public static int g_AllowName(int t_v){
        g_AGAW_AllowName=t_v;
        return 0;
    }
    public static int g_ShowQuitButton(int t_v){
        g_HasQuit=t_v;
        return 0;
    }
    public static int g_SetOUYA(int t_v){
        g_AGAW_OUYA=t_v;
        return 0;
    }
    public static int g_AllowMouseAnalogue(int t_v){
        g_AGAW_AllowMouseAnalogue=t_v;
        return 0;
    }
    public static int g_MixControls(int t_v){
        g_AGAW_MixControls=t_v;
        return 0;
    }
    public static int g_SetSet(int t_n,int t_v){
        g_AGAW_Set[t_n]=t_v;
        return 0;
    }
    public static int g_Goto(int t_mode,int t_type){
        g_AGAW_GameMode=t_mode;
        // A type of -1 or below keeps the current type, which g_GameOver's g_Goto(1,-1) relies on.
        if(t_type>-1){
            g_AGAW_GameType=t_type;
        }
        return 0;
    }

    // Drawing state and the frame buffer.
    public static int g_SetCLSCol(float t_r,float t_g,float t_b,float t_a){
        g_CLS=new float[]{t_r,t_g,t_b,t_a};
        return 0;
    }
    public static int g_ResetDraw(){
        g_SetCol(255.0f,255.0f,255.0f,1.0f);
        g_SetSize(1.0f,1.0f);
        g_Rot=0.0f;
        g_BlendMode=1;
        return 0;
    }
    /** An alpha of -100 keeps the current one. */
    public static int g_SetCol(float t_r,float t_g,float t_b,float t_a){
        g_ColR=t_r;
        g_ColG=t_g;
        g_ColB=t_b;
        // g_Alpha clamps to 0..1, so 1.5 is stored as 1.
        if(t_a!=-100.0f){
            g_Alpha(t_a);
        }
        return 0;
    }
    public static int g_Alpha(float t_a){
        g_ColA=Math.max(0.0f,Math.min(1.0f,t_a));
        return 0;
    }
    /** A y of -37171 takes x, and a negative size mirrors. */
    public static int g_SetSize(float t_x,float t_y){
        g_SizeX=t_x;
        g_SizeY=t_y==-37171.0f?t_x:t_y;
        return 0;
    }
    public static int g_SetRot(float t_deg){
        g_Rot=t_deg;
        return 0;
    }
    /** 1 draws normally, 3 adds the colours to what is below. */
    public static int g_Blend(int t_mode){
        g_BlendMode=t_mode;
        return 0;
    }
    /**
     * Copies the current drawing state into a new sprite and stores it at g_Sprtup, replacing an
     * old entry when the list already reaches that slot and appending otherwise, so the list never
     * shrinks.
     */
    static c_Sprite g_Push(int t_kind,float[] t_v){
        c_Sprite t_s=new c_Sprite();
        t_s.m_kind=t_kind;
        t_s.m_v=t_v;
        t_s.m_r=g_ColR;
        t_s.m_g=g_ColG;
        t_s.m_b=g_ColB;
        t_s.m_a=g_ColA;
        t_s.m_sx=g_SizeX;
        t_s.m_sy=g_SizeY;
        t_s.m_rot=g_Rot;
        t_s.m_blend=g_BlendMode;
        if(g_Sprtup<g_Sprites.size()){
            g_Sprites.set(g_Sprtup,t_s);
        }else{
            g_Sprites.add(t_s);
        }
        g_Sprtup+=1;
        return t_s;
    }
    public static int g_DrawImg(int t_id,float t_x,float t_y,int t_frame){
        c_Sprite t_s=g_Push(0,new float[]{t_x,t_y});
        t_s.m_img=t_id;
        t_s.m_frame=t_frame;
        return 0;
    }
    public static int g_Rect(float t_x,float t_y,float t_w,float t_h,float t_u1,float t_u2){
        // Stored as corners, so width 100 at x 20 gives a right edge of 120.
        g_Push(1,new float[]{t_x,t_y,t_x+t_w,t_y+t_h});
        return 0;
    }
    public static int g_Triangle(float t_x1,float t_y1,float t_x2,float t_y2,float t_x3,float t_y3){
        g_Push(2,new float[]{t_x1,t_y1,t_x2,t_y2,t_x3,t_y3});
        return 0;
    }
    static float g_TextSize(float t_sy){
        // Text height in pixels is 48 times the vertical size, e.g. 28.8 at size 0.6; a mirrored
        // size gives the same height.
        return 48.0f*Math.abs(t_sy);
    }
    /**
     * Draws t_txt at the current size, centred on x when t_xc is 1 or starting at x when 0, and
     * centred on y when t_yc is 1. Returns the x of its right edge.
     */
    public static int g_Text(float t_x,float t_y,String t_txt,float t_xc,float t_yc,float t_u1,float t_u2){
        g_Paint.setTypeface(g_Font);
        float t_size=g_TextSize(g_SizeY);
        g_Paint.setTextSize(t_size);
        float t_w=g_Paint.measureText(t_txt);
        // Example: with x 480, a measured width of 100 and t_xc 1, the text spans 430 to 530 and
        // 530 is returned.
        float t_left=t_x-t_w*t_xc/2.0f;
        // At size 1 (48 px) the baseline sits at y+16.8 when t_yc is 1 and at y+36 when t_yc is 0.
        c_Sprite t_s=g_Push(3,new float[]{t_left,t_y+t_size*(0.35f*t_yc+0.75f*(1.0f-t_yc))});
        t_s.m_txt=t_txt;
        return (int)(t_left+t_w);
    }
    public static String g_rstr(String t_base,int t_n,String t_s){
        // Appends t_n copies of t_s, none for a zero or negative count; ("a",3,"-") gives "a---".
        return t_base+t_s.repeat(Math.max(0,t_n));
    }
    /** Ends the frame: the particles and floating texts go on top, and the frame is kept for rendering. */
    public static int g_Buffer(){
        // Particles are recorded after the game's own draw calls, so they appear above everything
        // drawn this frame.
        for(c_Part t_p : g_Parts){
            g_ResetDraw();
            // Each part's life serves as its alpha, so it fades as it ages.
            g_Alpha(t_p.m_life);
            g_SetSize(t_p.m_size,-37171.0f);
            if(t_p.m_txt==null){
                g_DrawImg(t_p.m_img,t_p.m_x,t_p.m_y,t_p.m_frame);
            }else{
                g_Text(t_p.m_x,t_p.m_y,t_p.m_txt,1.0f,1.0f,0.0f,0.0f);
            }
        }
        g_ResetDraw();
        // Only the first g_Sprtup entries are copied, so entries left over from longer earlier
        // frames are not shown.
        g_Shown=new ArrayList<c_Sprite>(g_Sprites.subList(0,g_Sprtup));
        return 0;
    }
    static int g_Argb(float t_a,float t_r,float t_g,float t_b){
        // Alpha 0-1 becomes 0-255 and the channels are truncated, e.g. alpha 0.5 gives 127.
        return Color.argb((int)(t_a*255.0f),(int)t_r,(int)t_g,(int)t_b);
    }
    /** Clears to the CLS colour and paints the last finished frame, scaled to the view. */
    public static int g_RenderWorld(){
        Canvas t_c=g_Canvas;
        t_c.drawColor(g_Argb(g_CLS[3],g_CLS[0],g_CLS[1],g_CLS[2]));
        t_c.save();
        // Scales the virtual screen to the canvas, e.g. a 1920x1080 canvas gives a factor of 2 on
        // both axes; a view of another shape stretches.
        t_c.scale((float)t_c.getWidth()/g_jscrw,(float)t_c.getHeight()/g_jscrh);
        Paint t_p=g_Paint;
        for(c_Sprite t_s : g_Shown){
            float[] t_v=t_s.m_v;
            t_p.setColor(g_Argb(t_s.m_a,t_s.m_r,t_s.m_g,t_s.m_b));
            // Colour, blend and filter are set again for every sprite because one Paint serves
            // them all.
            t_p.setXfermode(t_s.m_blend==3?g_Add:null);
            t_p.setColorFilter(null);
            // An image whose slot is empty, or whose asset failed to load, is skipped.
            if(t_s.m_kind==0 && g_Img[t_s.m_img]!=null){
                c_Image t_i=g_Img[t_s.m_img];
                // Frame n sits at column n mod cols and row n div cols; in a 128-px-wide sheet of
                // 32-px frames, frame 5 is column 1, row 1.
                int t_cols=Math.max(1,t_i.m_bmp.getWidth()/t_i.m_fw);
                int t_fx=(t_s.m_frame%t_cols)*t_i.m_fw;
                int t_fy=(t_s.m_frame/t_cols)*t_i.m_fh;
                // The LightingColorFilter multiplies each pixel by the sprite's colour, so white
                // leaves the image as it is and other colours tint it; alpha comes from the
                // Paint's colour.
                t_p.setColorFilter(new LightingColorFilter(g_Argb(1.0f,t_s.m_r,t_s.m_g,t_s.m_b),0));
                t_c.save();
                t_c.translate(t_v[0],t_v[1]);
                // The angle is negated so that positive angles turn counterclockwise on screen,
                // where y runs down.
                t_c.rotate(-t_s.m_rot);
                t_c.scale(t_s.m_sx,t_s.m_sy);
                // The destination is centred on the origin, so the image is centred on its x, y
                // and scales and turns about its centre.
                t_c.drawBitmap(t_i.m_bmp,new Rect(t_fx,t_fy,t_fx+t_i.m_fw,t_fy+t_i.m_fh),new RectF(-t_i.m_fw/2.0f,-t_i.m_fh/2.0f,t_i.m_fw/2.0f,t_i.m_fh/2.0f),t_p);
                t_c.restore();
            }
            if(t_s.m_kind==1){
                t_c.drawRect(t_v[0],t_v[1],t_v[2],t_v[3],t_p);
            }
            if(t_s.m_kind==2){
                Path t_path=new Path();
                t_path.moveTo(t_v[0],t_v[1]);
                t_path.lineTo(t_v[2],t_v[3]);
                t_path.lineTo(t_v[4],t_v[5]);
                t_path.close();
                t_c.drawPath(t_path,t_p);
            }
            if(t_s.m_kind==3){
                t_p.setTypeface(g_Font);
                // The font is the one current at render time; the size comes from the sprite's own
                // vertical size.
                t_p.setTextSize(g_TextSize(t_s.m_sy));
                t_c.drawText(t_s.m_txt,t_v[0],t_v[1],t_p);
            }
        }
        // Reset so that later use of g_Paint, such as g_Text's measuring, starts without a filter
        // or blend.
        t_p.setXfermode(null);
        t_p.setColorFilter(null);
        t_c.restore();
        return 0;
    }

    // Assets.
    /** Loads name.png and cuts it into frames of fw x fh, left to right, then row by row. */
    public static int g_LoadImg(int t_id,String t_name,int t_fw,int t_fh,int t_frames){
        // A failed open leaves the slot null, which g_RenderWorld skips and g_Button treats as
        // never pressed.
        try(java.io.InputStream t_in=g_Context.getAssets().open(t_name+".png")){
            c_Image t_i=new c_Image();
            t_i.m_bmp=BitmapFactory.decodeStream(t_in);
            t_i.m_fw=t_fw;
            t_i.m_fh=t_fh;
            g_Img[t_id]=t_i;
        }catch(java.io.IOException t_ex){
            g_Img[t_id]=null;
        }
        return 0;
    }
    public static int g_LoadFont(int t_id,String t_name){
        // Creates the typeface by family name, and that one font serves all text.
        g_Font=Typeface.create(t_name,Typeface.NORMAL);
        return 0;
    }
    /** Loads sound t_id from the asset t_id.wav. */
    public static int g_LoadSFX(int t_id,int t_u){
        if(g_Pool==null){
            // The pool is made on first use and caps simultaneous sounds at 8.
            g_Pool=new SoundPool.Builder().setMaxStreams(8).build();
        }
        // The asset is named by the number, e.g. sound 99 comes from 99.wav, the sound g_Menu
        // plays on every choice.
        try(AssetFileDescriptor t_fd=g_Context.getAssets().openFd(t_id+".wav")){
            g_Sfx[t_id]=g_Pool.load(t_fd,1);
        }catch(java.io.IOException t_ex){
            g_Sfx[t_id]=0;
        }
        return 0;
    }
    /** Plays sound t_id unless the sound is switched off (Set[1]); returns the stream, 0 for none. */
    public static int g_PlaySFX(int t_id,float t_u1,float t_vol,float t_u2){
        if(g_Pool==null || g_AGAW_Set[1]==1){
            return 0;
        }
        // Plays at t_vol on both channels, with priority 1, no loop and normal rate.
        return g_Pool.play(g_Sfx[t_id],t_vol,t_vol,1,0,1.0f);
    }
    /** Plays the asset name.wav as music unless the music is switched off (Set[2]). */
    public static int g_PlayTune(String t_name,int t_loop){
        // Stopping first means only one tune ever plays, and switching music off still silences
        // the tune already playing.
        g_StopTune();
        if(g_AGAW_Set[2]==1){
            return 0;
        }
        try(AssetFileDescriptor t_fd=g_Context.getAssets().openFd(t_name+".wav")){
            g_Tune=new MediaPlayer();
            g_Tune.setDataSource(t_fd);
            g_Tune.setLooping(t_loop==1);
            g_Tune.prepare();
            g_Tune.start();
        }catch(java.io.IOException t_ex){
            // A failed open or prepare releases the partly made player and leaves g_Tune null.
            g_StopTune();
        }
        return 0;
    }
    public static int g_StopTune(){
        if(g_Tune!=null){
            g_Tune.release();
            g_Tune=null;
        }
        return 0;
    }

    // Input.
    static int g_SetTouch(int t_id,int t_down,float t_x,float t_y){
        // Pointer ids of 10 and above are dropped but still count as touch input for g_LastInput.
        if(t_id<10){
            g_TouchDown[t_id]=t_down;
            g_TouchX[t_id]=t_x;
            g_TouchY[t_id]=t_y;
        }
        g_LastInput=1;
        return 0;
    }
    static int g_SetKey(int t_code,boolean t_down,int t_char){
        if(t_code<g_KeyDown.length){
            g_KeyDown[t_code]=t_down;
        }
        // Only ASCII letters, digits and space are taken, upper-cased: 'q' adds "Q", while 'é'
        // adds nothing.
        if(t_down && Character.isLetterOrDigit(t_char) && t_char<128 || t_down && t_char==' '){
            g_TypedNext+=Character.toUpperCase((char)t_char);
        }
        g_LastInput=0;
        return 0;
    }
    static int g_SetJoy(int t_device,float t_x){
        // Device ids get slots in order of first appearance; an eleventh device is not stored.
        if(!g_JoyIds.contains(t_device)){
            g_JoyIds.add(t_device);
        }
        int t_n=g_JoyIds.indexOf(t_device);
        if(t_n<10){
            g_JoyX[t_n]=t_x;
        }
        g_LastInput=0;
        return 0;
    }
    /** The Android keys behind each of the game's key numbers. */
    static final int[][] g_KeyCodes=new int[21][0];
    static{
        g_KeyCodes[0]=new int[]{KeyEvent.KEYCODE_DPAD_UP};
        g_KeyCodes[8]=new int[]{KeyEvent.KEYCODE_DPAD_DOWN};
        g_KeyCodes[10]=new int[]{KeyEvent.KEYCODE_DPAD_CENTER,KeyEvent.KEYCODE_ENTER,KeyEvent.KEYCODE_SPACE,KeyEvent.KEYCODE_BUTTON_A};
        g_KeyCodes[11]=new int[]{KeyEvent.KEYCODE_BUTTON_B};
        g_KeyCodes[12]=new int[]{KeyEvent.KEYCODE_MENU,KeyEvent.KEYCODE_BUTTON_START};
        g_KeyCodes[20]=new int[]{KeyEvent.KEYCODE_BACK,KeyEvent.KEYCODE_ESCAPE};
    }
    /** 1 while key t_n is held: 0 up, 8 down, 10 action (or the jump button), 11 back, 12 menu, 20 escape. */
    public static float g_PlayKey(int t_n,int t_u){
        for(int t_code : g_KeyCodes[t_n]){
            if(g_KeyDown[t_code]){
                return 1.0f;
            }
        }
        // Key 10 also answers the on-screen jump button.
        return (t_n==10 && g_PadJump==1)?1.0f:0.0f;
    }
    /** -1 to 1 from the left and right keys, the sticks and, in a run, the on-screen pad. */
    public static float g_ControlX(int t_u1,int t_u2){
        float t_v=g_PadX;
        // In touch mode without mixed controls, only the on-screen pad counts. Example: right held
        // (+1) plus a stick at 0.6 gives 1.6, which is clamped to 1.
        if(g_AGAW_MixControls==1 || g_ControlMethod==0){
            if(g_KeyDown[KeyEvent.KEYCODE_DPAD_LEFT]){
                t_v-=1.0f;
            }
            if(g_KeyDown[KeyEvent.KEYCODE_DPAD_RIGHT]){
                t_v+=1.0f;
            }
            for(int t_n=0;t_n<10;t_n=t_n+1){
                if(g_Joy_Disable[t_n]==0){
                    t_v+=g_JoyX[t_n];
                }
            }
        }
        return Math.max(-1.0f,Math.min(1.0f,t_v));
    }
    /** The first pointer down inside the box, or -1. */
    static int g_Pointer(float t_x,float t_y,float t_w,float t_h){
        for(int t_n=0;t_n<10;t_n=t_n+1){
            // The box includes its left and top edges and excludes its right and bottom edges.
            if(g_TouchDown[t_n]==1 && g_TouchX[t_n]>=t_x && g_TouchX[t_n]<t_x+t_w && g_TouchY[t_n]>=t_y && g_TouchY[t_n]<t_y+t_h){
                return t_n;
            }
        }
        return -1;
    }
    public static int g_MouseIn(float t_x,float t_y,float t_w,float t_h){
        return g_Pointer(t_x,t_y,t_w,t_h)>-1?1:0;
    }
    /** Draws the frame centred on x, y and answers like g_MouseIn over its extent. */
    public static int g_Button(int t_id,float t_x,float t_y,int t_frame){
        g_DrawImg(t_id,t_x,t_y,t_frame);
        if(g_Img[t_id]==null){
            return 0;
        }
        // The hit box is the frame size times the absolute current size, e.g. a 64-px frame at
        // size 2 gives a 128x128 box around x, y.
        float t_w=g_Img[t_id].m_fw*Math.abs(g_SizeX);
        float t_h=g_Img[t_id].m_fh*Math.abs(g_SizeY);
        return g_MouseIn(t_x-t_w/2.0f,t_y-t_h/2.0f,t_w,t_h);
    }
    public static int g_LockKeys(){
        // Locking every latch after accepted input makes the screens wait for a full release, so a
        // held key moves a cursor one step rather than one step every update.
        java.util.Arrays.fill(g_kdis,1);
        return 0;
    }
    /** Releases the framework screens' latch kdis[0] once every pointer and menu key is up. */
    static int g_KeysUp(){
        // A stick counts as released when it is within 0.5 of centre.
        if(g_mdAll==0 && g_PlayKey(0,0)+g_PlayKey(8,0)+g_PlayKey(10,0)+g_PlayKey(11,0)+g_PlayKey(12,0)+g_PlayKey(20,0)==0.0f && Math.abs(g_ControlX(0,0))<0.5f){
            g_kdis[0]=0;
        }
        return 0;
    }
    public static int g_GuessControlMethod(){
        g_ControlMethod=g_LastInput;
        return 0;
    }
    /** Takes this frame's input, then moves the particles and floating texts. */
    public static int g_UpdateWorld(){
        g_mdAll=0;
        for(int t_n=0;t_n<10;t_n=t_n+1){
            // ORing the 0/1 states gives 1 when any pointer is down.
            g_mdAll|=g_TouchDown[t_n];
        }
        g_Typed=g_TypedNext;
        g_TypedNext="";
        // Outside mode 10 the pad is cleared each update, since only g_InGame sets it.
        if(g_AGAW_GameMode!=10){
            g_PadX=0.0f;
            g_PadJump=0;
        }
        // Walking backwards keeps a removal from skipping the next entry.
        for(int t_n=g_Parts.size()-1;t_n>=0;t_n=t_n-1){
            c_Part t_p=g_Parts.get(t_n);
            t_p.m_x+=t_p.m_vx;
            t_p.m_y+=t_p.m_vy;
            // Particles last 40 updates (1/0.025) and texts about 60.
            t_p.m_life-=t_p.m_txt==null?0.025f:0.0167f;
            if(t_p.m_life<=0.0f){
                g_Parts.remove(t_n);
            }
        }
        return 0;
    }

    // The run.
    public static int g_Rand(float t_low,float t_high){
        // After flooring, both ends are included: (0,15) gives 0 to 15.
        return (int)Math.floor(t_low)+bb_random.g_Seed.nextInt((int)Math.floor(t_high)-(int)Math.floor(t_low)+1);
    }
    /** t_a clears g_plr, t_b g_grid, t_c the particles and floating texts. */
    public static int g_FlushGame(int t_a,int t_b,int t_c){
        if(t_a==1){
            java.util.Arrays.fill(g_plr,0.0f);
        }
        if(t_b==1){
            java.util.Arrays.fill(g_grid,0.0f);
        }
        if(t_c==1){
            g_Parts.clear();
        }
        // Any flush also clears the game-over counter and the pause.
        g_AGAW_EndofGame=0;
        g_AGAW_Paused=0;
        return 0;
    }
    static c_Part g_AddPart(float t_x,float t_y,float t_vx,float t_vy,float t_size){
        c_Part t_p=new c_Part();
        t_p.m_x=t_x;
        t_p.m_y=t_y;
        t_p.m_vx=t_vx;
        t_p.m_vy=t_vy;
        t_p.m_size=t_size;
        t_p.m_life=1.0f;
        g_Parts.add(t_p);
        return t_p;
    }
    /** Adds to the score; with t_show 1 a "+points" text rises from x, y. */
    public static int g_Gimme(int t_points,float t_x,float t_y,int t_show){
        g_plr[50]=g_plr[50]+t_points;
        if(t_show==1){
            // The text rises one pixel per update at half size and fades over about 60 updates.
            g_AddPart(t_x,t_y,0.0f,-1.0f,0.5f).m_txt="+"+t_points;
        }
        return 0;
    }
    /** A particle of parts image 70+type, moving along t_angle (0 is up) at t_speed, fading. */
    public static int g_ThrowParticle(float t_x,float t_y,int t_type,float t_size,float t_angle,float t_speed){
        // The angle is in degrees, with 0 up and 90 right: angle 90 at speed 4 gives vx 4 and vy
        // 0. The size is divided by 8, so 16 draws at size 2.
        c_Part t_p=g_AddPart(t_x,t_y,(float)Math.sin(t_angle*bb_std_lang.D2R)*t_speed,-(float)Math.cos(t_angle*bb_std_lang.D2R)*t_speed,t_size/8.0f);
        t_p.m_img=70+t_type;
        t_p.m_frame=g_Rand(0.0f,15.0f);
        return 0;
    }
    public static int g_ShowScores(int t_u1,int t_u2,int t_u3,int t_u4,int t_u5,int t_u6){
        g_ResetDraw();
        g_SetSize(0.6f,-37171.0f);
        g_Text(g_jscrw/2,24.0f,"Score "+(int)g_plr[50],1.0f,1.0f,0.0f,0.0f);
        g_ResetDraw();
        return 0;
    }
    /**
     * Draws a list of entries and returns the index of the chosen one, or -1. MenuPos[t_slot]
     * holds the highlight: up and down move it, action chooses it, a tap moves it to the entry
     * tapped and a tap on the highlighted entry chooses it.
     */
    static int g_Menu(String[] t_items,int t_slot,float t_x,float t_y){
        int t_chosen=-1;
        for(int t_n=0;t_n<t_items.length;t_n=t_n+1){
            // The highlighted entry is marked with "> ".
            String t_txt=(g_AGAW_MenuPos[t_slot]==t_n?"> ":"")+t_items[t_n];
            int t_w=g_Text(t_x,t_y+t_n*48,t_txt,0.0f,1.0f,0.0f,0.0f);
            // The hit box runs from x to the text's right edge, 40 high around the row, with rows
            // 48 apart. t_chosen is set before MenuPos moves, so the first tap only highlights and
            // a second tap on the same entry chooses it.
            if(g_MouseIn(t_x,t_y+t_n*48-20,t_w-t_x,40.0f)==1 && g_kdis[0]==0){
                t_chosen=g_AGAW_MenuPos[t_slot]==t_n?t_n:-1;
                g_AGAW_MenuPos[t_slot]=t_n;
                g_LockKeys();
            }
        }
        if(g_kdis[0]==0){
            // Up and down stop at the first and last entries without wrapping.
            if(g_PlayKey(0,0)!=0.0f && g_AGAW_MenuPos[t_slot]>0){
                g_AGAW_MenuPos[t_slot]-=1;
                g_LockKeys();
            }
            if(g_PlayKey(8,0)!=0.0f && g_AGAW_MenuPos[t_slot]<t_items.length-1){
                g_AGAW_MenuPos[t_slot]+=1;
                g_LockKeys();
            }
            if(g_PlayKey(10,0)!=0.0f){
                t_chosen=g_AGAW_MenuPos[t_slot];
                g_LockKeys();
            }
        }
        if(t_chosen>-1){
            g_PlaySFX(99,-1.0f,1.0f,0.0f);
        }
        // Unlocks only once everything is released, so the next key press or tap is needed to act
        // again.
        g_KeysUp();
        return t_chosen;
    }
    /**
     * A run's overlay: the on-screen pad and jump button when the control method is touch, and
     * the pause icon. Escape, menu or the icon toggle the pause; paused, "Resume" goes on and
     * "Quit" ends the run.
     */
    public static int g_InGame(){
        g_ResetDraw();
        if(g_ControlMethod==1){
            g_Alpha(0.5f);
            g_SetSize(2.0f,-37171.0f);
            // Image 80 frames 0, 1 and 2 are left, right and jump, drawn at size 2 and half alpha
            // along the bottom.
            int t_l=g_Button(80,80.0f,476.0f,0);
            int t_r=g_Button(80,208.0f,476.0f,1);
            // Holding both left and right gives 0.
            g_PadX=t_r-t_l;
            int t_n=g_Pointer(16.0f,412.0f,256.0f,128.0f);
            if(g_AGAW_AllowMouseAnalogue==1 && t_n>-1){
                // A touch in the pad strip (x 16 to 272) gives an analogue value around x 144, at
                // 96 px per full deflection: x 192 gives 0.5, and x below 48 or above 240 clamps.
                g_PadX=Math.max(-1.0f,Math.min(1.0f,(g_TouchX[t_n]-144.0f)/96.0f));
            }
            g_PadJump=g_Button(80,880.0f,476.0f,2);
        }
        // During game over the pad stays, but the pause icon and menu are not shown.
        if(g_AGAW_EndofGame>0){
            return 0;
        }
        g_ResetDraw();
        g_SetSize(0.5f,-37171.0f);
        // The icon, the menu key and escape all toggle; the sum counts how many are pressed.
        int t_p=(int)(g_Button(90,48.0f,48.0f,12)+g_PlayKey(12,0)+g_PlayKey(20,0));
        // g_kdis[1] clears only when none are pressed, so holding toggles once; since g_LockKeys
        // also sets g_kdis[0], the pause menu waits for a release too.
        if(t_p>0 && g_kdis[1]==0){
            g_AGAW_Paused=1-g_AGAW_Paused;
            // Each toggle puts the highlight back on Resume.
            g_AGAW_MenuPos[45]=0;
            g_LockKeys();
        }
        if(t_p==0){
            g_kdis[1]=0;
        }
        if(g_AGAW_Paused==1){
            g_ResetDraw();
            g_Text(g_jscrw/2,g_jscrh/2-96,"Paused",1.0f,1.0f,0.0f,0.0f);
            int t_c=g_Menu(new String[]{"Resume","Quit"},45,g_jscrw/2-96,g_jscrh/2);
            if(t_c==0){
                g_AGAW_Paused=0;
            }
            if(t_c==1){
                g_AGAW_Paused=0;
                g_plr[51]=-1.0f;
                // g_EndGame starts the end-of-game counter, after which g_InGame returns before
                // the pause menu.
                g_EndGame(0);
                g_StopTune();
            }
        }
        return 0;
    }
    public static int g_EndGame(int t_u){
        // Only the first call starts the counter and locks input; later calls leave the count
        // running.
        if(g_AGAW_EndofGame==0){
            g_AGAW_EndofGame=1;
            g_LockKeys();
        }
        return 0;
    }
    /**
     * "Game Over" and the score over the run. After a second, action or a tap ends it, as does a
     * wait of ten seconds; mode 1 then has p_GotoMenu record the score.
     */
    public static int g_GameOver(){
        // Counts updates since the run ended: past 60 the player may leave, and past 600 the
        // screen leaves by itself.
        g_AGAW_EndofGame+=1;
        g_ResetDraw();
        g_Text(g_jscrw/2,g_jscrh/2-32,"Game Over",1.0f,1.0f,0.0f,0.0f);
        g_SetSize(0.6f,-37171.0f);
        g_Text(g_jscrw/2,g_jscrh/2+32,"Score "+(int)g_plr[50],1.0f,1.0f,0.0f,0.0f);
        // && binds tighter than ||, so the 600 limit applies whatever the latch or input.
        if(g_AGAW_EndofGame>60 && g_kdis[0]==0 && (g_mdAll==1 || g_PlayKey(10,0)!=0.0f) || g_AGAW_EndofGame>600){
            g_AGAW_EndofGame=0;
            g_LockKeys();
            g_Goto(1,-1);
        }
        g_KeysUp();
        return 0;
    }

    // The screens opened from the menu.
    static int g_Back(){
        // Back, menu or escape counts only while g_kdis[0] is unlocked.
        return (g_PlayKey(11,0)+g_PlayKey(12,0)+g_PlayKey(20,0)!=0.0f && g_kdis[0]==0)?1:0;
    }
    /** Sound and Music on or off (Set[1] and Set[2] are 1 when off), and Back, which saves. */
    public static int g_Options(){
        // MenuPos[47] is a slide-in offset that falls by 8 each update, with 8 px of shift per
        // unit: an offset of 40 starts 256 px right after the first decrement and arrives after 5
        // updates.
        if(g_AGAW_MenuPos[47]>0){
            g_AGAW_MenuPos[47]-=8;
        }
        g_ResetDraw();
        float t_x=0.25f*g_jscrw+g_AGAW_MenuPos[47]*8;
        g_Text(t_x,96.0f,"Options",0.0f,1.0f,0.0f,0.0f);
        int t_c=g_Menu(new String[]{"Sound - "+(g_AGAW_Set[1]==1?"Off":"On"),"Music - "+(g_AGAW_Set[2]==1?"Off":"On"),"Back"},46,t_x,g_jscrh/2-48);
        if(t_c==0 || t_c==1){
            // Entry 0 flips Set[1] (sound) and entry 1 flips Set[2] (music).
            g_AGAW_Set[t_c+1]=1-g_AGAW_Set[t_c+1];
            // Switching music on does not restart a tune here; switching it off stops the tune at
            // once.
            if(g_AGAW_Set[2]==1){
                g_StopTune();
            }
        }
        if(t_c==2 || g_Back()==1){
            g_AGAW_OptCred=0;
            g_LockKeys();
            g_Save();
        }
        return 0;
    }
    /** Starts the credits with the framework's own entry. */
    public static int g_DefaultCredits(){
        g_AGAW_Credits.clear();
        // Credits are lists of five lines each, added through g_AddCredit.
        g_AddCredit("Made with","the AGAW framework","","","");
        return 0;
    }
    public static int g_AddCredit(String t_a,String t_b,String t_c,String t_d,String t_e){
        g_AGAW_Credits.add(new String[]{t_a,t_b,t_c,t_d,t_e});
        return 0;
    }
    /** Each credit's lines, an empty line leaving a gap; a back key, action or a tap returns. */
    public static int g_Credits(){
        g_ResetDraw();
        g_SetSize(0.6f,-37171.0f);
        float t_y=64.0f;
        for(String[] t_entry : g_AGAW_Credits){
            for(String t_line : t_entry){
                if(t_line.length()>0){
                    g_Text(g_jscrw/2,t_y,t_line,1.0f,1.0f,0.0f,0.0f);
                }
                t_y+=32.0f;
            }
        }
        // The tap or action needs an unlocked latch, so the input that opened the credits does not
        // close them.
        if(g_Back()==1 || g_kdis[0]==0 && (g_mdAll==1 || g_PlayKey(10,0)!=0.0f)){
            g_AGAW_OptCred=0;
            g_LockKeys();
        }
        g_KeysUp();
        return 0;
    }
    /**
     * Indexes 0 to 36 match grid cells 0 to 36, the last being space.
     */
    static final String g_NameKeys="ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 ";
    /**
     * Name entry: a grid of A-Z, 0-9, space, delete (37) and OK (38), ten to a row, with the
     * cursor in MenuPos[47]. Taps pick a cell; the keys move the cursor and action picks; keyboard
     * letters type directly. OK or a back key confirms; an empty name keeps the old one.
     */
    public static int g_EnterName(){
        if(g_AGAW_NameEdit==null){
            g_AGAW_NameEdit=g_AGAW_Name;
        }
        g_ResetDraw();
        g_Text(g_jscrw/2,80.0f,g_AGAW_NameEdit+"_",1.0f,1.0f,0.0f,0.0f);
        g_SetSize(0.6f,-37171.0f);
        if(g_Typed.length()>0){
            // Typed characters are appended, capped at 12, and the cursor jumps to OK so that
            // action confirms next.
            g_AGAW_NameEdit=g_Left(g_AGAW_NameEdit+g_Typed,12);
            g_AGAW_MenuPos[47]=38;
            g_LockKeys();
        }
        int t_pick=-1;
        for(int t_n=0;t_n<39;t_n=t_n+1){
            // Cell n sits at column n%10 and row n/10 in 64-px steps: cell 37 (Del) is at column
            // 7, row 3, so x 640 and y 392.
            float t_x=g_jscrw/2-288+t_n%10*64;
            float t_y=200+t_n/10*64;
            String t_txt=t_n<37?g_NameKeys.substring(t_n,t_n+1):(t_n==37?"Del":"OK");
            g_Alpha(g_AGAW_MenuPos[47]==t_n?1.0f:0.5f);
            // Space is drawn as "_" so it can be seen.
            g_Text(t_x,t_y,t_n==36?"_":t_txt,1.0f,1.0f,0.0f,0.0f);
            if(g_MouseIn(t_x-32.0f,t_y-32.0f,64.0f,64.0f)==1 && g_kdis[0]==0){
                g_AGAW_MenuPos[47]=t_n;
                t_pick=t_n;
            }
        }
        if(g_kdis[0]==0){
            int t_m=g_AGAW_MenuPos[47];
            // The rounded horizontal control steps by 1 and down or up steps by 10; moving down
            // from 35 would give 45, which is refused as past 38.
            t_m+=(int)(Math.signum(Math.round(g_ControlX(0,0)))+10.0f*(g_PlayKey(8,0)-g_PlayKey(0,0)));
            if(t_m!=g_AGAW_MenuPos[47] && t_m>=0 && t_m<39){
                g_AGAW_MenuPos[47]=t_m;
                g_LockKeys();
            }
            if(g_PlayKey(10,0)!=0.0f){
                t_pick=g_AGAW_MenuPos[47];
            }
        }
        if(t_pick>-1){
            g_LockKeys();
            if(t_pick<37){
                g_AGAW_NameEdit=g_Left(g_AGAW_NameEdit+g_NameKeys.charAt(t_pick),12);
            }
            if(t_pick==37 && g_AGAW_NameEdit.length()>0){
                g_AGAW_NameEdit=g_AGAW_NameEdit.substring(0,g_AGAW_NameEdit.length()-1);
            }
        }
        if(t_pick==38 || g_Back()==1){
            // A blank or unchanged name leaves the saved name alone; a new name sets
            // g_AGAW_ForceSend and saves.
            if(g_AGAW_NameEdit.trim().length()>0 && g_AGAW_NameEdit.compareTo(g_AGAW_Name)!=0){
                g_AGAW_Name=g_AGAW_NameEdit;
                g_AGAW_ForceSend=1;
                g_Save();
            }
            // Set back to null so the next entry starts again from the saved name.
            g_AGAW_NameEdit=null;
            g_AGAW_OptCred=0;
            g_LockKeys();
        }
        g_KeysUp();
        return 0;
    }

    // Names, scores and saved state.
    public static String g_MyName(){
        // Shown when no name has been set.
        return g_AGAW_Name.length()>0?g_AGAW_Name:"Enter Name   ";
    }
    /** An id made once at random and saved. */
    public static String g_MyUserID(){
        if(g_AGAW_UserID.length()==0){
            // 100000000 plus a value in [0, 900000000) always gives nine digits, 100000000 to
            // 999999999.
            g_AGAW_UserID=String.valueOf(100000000+bb_random.g_Seed.nextInt(900000000));
            g_Save();
        }
        return g_AGAW_UserID;
    }
    public static String g_Left(String t_s,int t_n){
        // A count at or above the length returns the whole string.
        return t_n<t_s.length()?t_s.substring(0,t_n):t_s;
    }
    public static String g_Right(String t_s,int t_n){
        return t_n<t_s.length()?t_s.substring(t_s.length()-t_n):t_s;
    }
    /**
     * The score line's encoding: each printable ASCII character is shifted within printable ASCII
     * by the keyword's character at its position, so the server undoes it with the same keyword.
     */
    public static String g_Scramble(String t_s){
        StringBuilder t_out=new StringBuilder();
        int t_k=g_AGAW_Keyword.length();
        for(int t_n=0;t_n<t_s.length();t_n=t_n+1){
            int t_c=t_s.charAt(t_n);
            if(t_c>=32 && t_c<127 && t_k>0){
                // Uses the keyword character at position n mod its length: 'A' (65) with key 'B'
                // (66) gives 32+(33+66)%95 = 36, '$'. Characters outside 32 to 126 pass unchanged,
                // as does everything when the keyword is empty.
                t_c=32+(t_c-32+g_AGAW_Keyword.charAt(t_n%t_k))%95;
            }
            t_out.append((char)t_c);
        }
        return t_out.toString();
    }
    /**
     * The board of the highlighted difficulty behind image 82, its right edge at x and its top at y: the
     * top five local scores, the last placed one flashing, and the online five once they came.
     */
    public static int g_Draw_Scoreboard(float t_x,float t_y,int t_u1,int t_u2){
        // Entries are read at board*20+rank, so board 2, rank 0 is index 40.
        int t_board=g_AGAW_MenuPos[2]+1;
        // The board spans 384 px to the left of x, and image 82 at size 1.5 is centred 192 px in.
        float t_l=t_x-384.0f;
        g_ResetDraw();
        g_SetSize(1.5f,-37171.0f);
        g_DrawImg(82,t_l+192.0f,t_y+192.0f,0);
        g_SetSize(0.4f,-37171.0f);
        g_Text(t_l+24.0f,t_y+20.0f,"Best",0.0f,1.0f,0.0f,0.0f);
        if(g_AGAW_OnlineBoard==1){
            g_Text(t_l+160.0f,t_y+20.0f,"Online",0.0f,1.0f,0.0f,0.0f);
        }
        for(int t_n=0;t_n<=4;t_n=t_n+1){
            float t_ty=t_y+52.0f+t_n*26;
            g_Alpha(1.0f);
            // The row dims for 200 ms of every 400 ms, only on the board last played.
            if(t_board==g_AGAW_LastPlay && t_n==g_AGAW_LastRank && bb_app.g_Millisecs()%400<200){
                g_Alpha(0.3f);
            }
            g_Text(t_l+24.0f,t_ty,(t_n+1)+". "+g_AGAW_Score[t_board*20+t_n],0.0f,1.0f,0.0f,0.0f);
            g_Alpha(1.0f);
            if(g_AGAW_OnlineBoard==1){
                g_Text(t_l+160.0f,t_ty,g_Left(g_AGAW_OnName[t_board*20+t_n],10)+" "+g_AGAW_OnScore[t_board*20+t_n],0.0f,1.0f,0.0f,0.0f);
            }
        }
        g_ResetDraw();
        return 0;
    }
    static SharedPreferences g_Prefs(){
        return g_Context.getSharedPreferences("agaw",Context.MODE_PRIVATE);
    }
    static String g_Join(int[] t_a){
        c_StringStack t_buf=new c_StringStack().m_StringStack_new2();
        for(int t_v : t_a){
            t_buf.p_Push4(String.valueOf(t_v));
        }
        // For example, {3,0,7} is joined as "3,0,7".
        return t_buf.p_Join(",");
    }
    static int g_Fill(int[] t_a,String t_s){
        String[] t_bit=bb_std_lang.split(t_s,",");
        for(int t_n=0;t_n<t_a.length;t_n=t_n+1){
            // A missing or empty value becomes 0 and extra values are ignored, so a first launch
            // loads all zeros.
            t_a[t_n]=(t_n<t_bit.length && t_bit[t_n].length()>0)?Integer.parseInt(t_bit[t_n]):0;
        }
        return 0;
    }
    /** Keeps the scores, the settings, the name and the user id. */
    public static int g_Save(){
        // apply updates the in-memory preferences at once and writes to disk in the background.
        g_Prefs().edit().putString("Score",g_Join(g_AGAW_Score)).putString("Set",g_Join(g_AGAW_Set)).putString("Name",g_AGAW_Name).putString("UserID",g_AGAW_UserID).apply();
        return 0;
    }
    public static int g_Load(){
        SharedPreferences t_p=g_Prefs();
        g_Fill(g_AGAW_Score,t_p.getString("Score",""));
        g_Fill(g_AGAW_Set,t_p.getString("Set",""));
        g_AGAW_Name=t_p.getString("Name","");
        // Defaults to empty, so g_MyUserID makes and saves a new id on first use.
        g_AGAW_UserID=t_p.getString("UserID","");
        return 0;
    }
}
