/*
 * Plays runs of the game and checks movement, scoring, lives, levels, pausing and the score
 * boards. It reads and writes the shared arrays bb_agaw.g_plr and g_grid directly, so a write here
 * changes the running game and a read sees its latest frame. The grid holds 10 floats per cell in
 * rows of 200 cells, and cell (x, y) starts at (x + y*200)*10. The first float of a cell is
 * compared against kinds such as 4 and the second against a platform number. Many tests move the
 * player with place and then run a frame or two so the game reacts.
 */
package com.RenveRex.Flappadiddle;

import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_ENTER;
import static android.view.KeyEvent.KEYCODE_ESCAPE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.InputDevice;
import android.view.MotionEvent;
import java.util.Arrays;
import org.junit.Test;

public class RunTest extends GameTest{
    /**
     * These alias the static arrays when the test object is built, so they follow the game only
     * while bb_agaw.g_plr and g_grid keep referring to the same arrays.
     */
    float[] plr=bb_agaw.g_plr;
    float[] grid=bb_agaw.g_grid;

    /** A run of Normal started from the menu by key, once the level has scrolled in and the player can move. */
    void toRun(){
        toMenu();
        press(KEYCODE_ENTER);
        press(KEYCODE_ENTER);
        // The 190 frames after the two presses wait out the level's scroll-in; plr[64] back at 0
        // confirms it has finished.
        frames(190);
        assertEquals(10,bb_agaw.g_AGAW_GameMode);
        assertEquals(0.0f,plr[64],0.0f);
    }
    /** The left cell of the platform to be landed on n-th, as {column, row}. */
    int[] platform(int t_n){
        // Stepping by 10 visits the first float of each cell; rows are scanned left to right, so
        // the first match is a platform's left cell.
        for(int t_i=0;t_i<grid.length;t_i+=10){
            if(grid[t_i]==4.0f && grid[t_i+1]==t_n){
                // Index / 10 gives the cell number, % 200 its column and / 200 its row; for
                // example, index 4030 is cell 403, column 3, row 2.
                return new int[]{t_i/10%200,t_i/10/200};
            }
        }
        throw new AssertionError("no platform "+t_n);
    }
    void place(float t_x,float t_y){
        plr[1]=t_x;
        plr[2]=t_y;
        // plr[4] goes below 0 on a jump and returns to 0 or above as the player falls, so clearing
        // it drops the player in without vertical speed.
        plr[4]=0.0f;
    }

    @Test
    public void keysMoveAndJumpAndLandingScores(){
        toRun();
        float t_x=plr[1];
        key(KEYCODE_DPAD_RIGHT,true);
        frames(5);
        key(KEYCODE_DPAD_RIGHT,false);
        assertTrue(plr[1]>t_x);
        key(KEYCODE_ENTER,true);
        frames(1);
        assertTrue(plr[4]<-2.0f);
        frames(40);
        assertTrue(plr[4]>=0.0f);
        key(KEYCODE_ENTER,false);
        int[] t_p=platform(1);
        // The row just above the platform means two frames are enough to land on it.
        place(t_p[0],t_p[1]-1);
        frames(2);
        // The landing raises plr[210] to 1, scores 5 and changes the platform's right cell to 5.
        assertEquals(1.0f,plr[210],0.0f);
        assertEquals(5.0f,plr[50],0.0f);
        assertEquals(5.0f,grid[(t_p[0]+1+t_p[1]*200)*10],0.0f);
        assertTrue(texts().contains("+5"));
        assertTrue(bb_agaw.g_Parts.size()>11);
        assertTrue(texts().contains("Score 5"));
        t_p=platform(2);
        place(t_p[0],t_p[1]-1);
        // plr[88] is read just before the landing frame; the total then equals 10 plus a tenth of
        // it rounded down, so with plr[88] at 57 the score becomes 15.
        float t_bonus=plr[88];
        frames(1);
        assertEquals(10.0f+(int)(t_bonus/10.0f),plr[50],0.0f);
    }

    /** With the method touch, the on-screen pad moves the player by how far right of its centre the finger is, and the button jumps; the stick moves too. */
    @Test
    public void padButtonAndStickMoveAndJump(){
        toMenu();
        tapText("> Start Game");
        tapText("> Normal");
        frames(190);
        float t_x=plr[1];
        // The pad readings fit a centre at x 144 with 96 units to full deflection: 240 is 96 to
        // the right and gives 1.0, while 192 is 48 to the right and gives 0.5.
        touch(MotionEvent.ACTION_DOWN,240.0f,476.0f);
        frames(5);
        assertEquals(1.0f,bb_agaw.g_PadX,0.0f);
        assertTrue(plr[1]>t_x);
        touch(MotionEvent.ACTION_MOVE,192.0f,476.0f);
        frames(1);
        assertEquals(0.5f,bb_agaw.g_PadX,0.0f);
        touch(MotionEvent.ACTION_UP,192.0f,476.0f);
        // (880, 476) is the jump button; plr[4] below 0 shows that the jump has started.
        tap(880.0f,476.0f);
        assertTrue(plr[4]<0.0f);
        frames(60);
        t_x=plr[1];
        MotionEvent.PointerCoords t_c=new MotionEvent.PointerCoords();
        t_c.setAxisValue(MotionEvent.AXIS_X,1.0f);
        MotionEvent.PointerProperties t_p=new MotionEvent.PointerProperties();
        // A joystick-source move with AXIS_X at 1.0 is full right, delivered through
        // dispatchGenericMotionEvent as a controller would send it.
        MotionEvent t_e=MotionEvent.obtain(0,0,MotionEvent.ACTION_MOVE,1,new MotionEvent.PointerProperties[]{t_p},new MotionEvent.PointerCoords[]{t_c},0,0,1.0f,1.0f,5,0,InputDevice.SOURCE_JOYSTICK,0);
        m_act.dispatchGenericMotionEvent(t_e);
        frames(5);
        assertTrue(plr[1]>t_x);
    }

    /** A new run keeps the player safe for 180 frames: a hazard touched once the level has scrolled in costs a life only after that. */
    @Test
    public void runStartsWith180SafeFrames(){
        toMenu();
        press(KEYCODE_ENTER);
        press(KEYCODE_ENTER);
        // About 108 frames into the run is still inside the 180 safe frames, so touching row 0
        // leaves plr[51] at 3 until the further 80 frames pass the limit.
        frames(100);
        place(10.0f,0.0f);
        frames(5);
        assertEquals(3.0f,plr[51],0.0f);
        frames(80);
        assertEquals(2.0f,plr[51],0.0f);
    }

    /** Hazards, the fireball, fire bars and falling off the bottom each cost a life and respawn the player over the start pad. */
    @Test
    public void hazardsAndFallingCostALife(){
        toRun();
        // Row 0 is all hazard, so cell (10, 0) costs a life; the respawn puts plr[1] at 1, over
        // the start pad, with plr[180] above 80.
        place(10.0f,0.0f);
        frames(5);
        assertEquals(2.0f,plr[51],0.0f);
        assertEquals(1.0f,plr[1],0.0f);
        assertTrue(plr[180]>80.0f);
        frames(100);
        int[] t_p=platform(1);
        place(t_p[0],t_p[1]-3);
        frames(1);
        // Copying plr[18] and plr[19] into plr[83] and plr[81], with 12 taken off, brings the
        // fireball onto the player, and one frame later a life is gone.
        plr[83]=plr[18]-12.0f;
        plr[81]=plr[19];
        frames(1);
        assertEquals(1.0f,plr[51],0.0f);
        frames(100);
        place(t_p[0],t_p[1]-3);
        frames(1);
        // Setting floats 6 and 9 of the player's cell to 1 and 3 gives that cell a fire bar, which
        // takes the next life.
        int t_i=(t_p[0]+(t_p[1]-3)*200)*10;
        grid[t_i+6]=1.0f;
        grid[t_i+9]=3.0f;
        frames(1);
        assertEquals(0.0f,plr[51],0.0f);
        frames(100);
        // Cell (25, 26) is past the bottom; with plr[51] already 0, the fall leaves it at -1.
        place(25.0f,26.0f);
        frames(1);
        assertEquals(-1.0f,plr[51],0.0f);
    }

    /** Once every platform is landed, landing on the goal pad builds the next level and scrolls it in. */
    @Test
    public void goalPadBringsTheNextLevel(){
        toRun();
        for(int t_i=0;t_i<grid.length;t_i+=10){
            // All kind 4 cells become 5 and plr[210] is set to 5, as if every platform had been
            // landed, before the player is placed on the goal pad at (48, 21).
            grid[t_i]=grid[t_i]==4.0f?5.0f:grid[t_i];
        }
        plr[210]=5.0f;
        place(48.0f,21.0f);
        frames(1);
        // plr[66] becomes 1 and plr[64] rises above 0 as the next level begins to scroll in; 60
        // frames later the scroll is done, the new platforms sit in columns up to 50 and the
        // landed count is back to 0.
        assertEquals(1.0f,plr[66],0.0f);
        assertTrue(plr[64]>0.0f);
        frames(60);
        assertEquals(0.0f,plr[64],0.0f);
        assertTrue(platform(1)[0]<=50 && platform(5)[0]<=50);
        assertEquals(0.0f,plr[210],0.0f);
    }

    /** Escape or the pause icon pauses and the run stands still; Resume goes on; Quit ends the run with the game over. */
    @Test
    public void pauseResumesAndQuits(){
        toRun();
        press(KEYCODE_ESCAPE);
        assertEquals(1,bb_agaw.g_AGAW_Paused);
        assertTrue(texts().containsAll(Arrays.asList("Paused","> Resume","Quit")));
        float t_x=plr[1];
        key(KEYCODE_DPAD_RIGHT,true);
        frames(10);
        key(KEYCODE_DPAD_RIGHT,false);
        assertEquals(t_x,plr[1],0.0f);
        press(KEYCODE_ENTER);
        assertEquals(0,bb_agaw.g_AGAW_Paused);
        // (48, 48) is the pause icon, which pauses just as Escape does.
        tap(48.0f,48.0f);
        assertEquals(1,bb_agaw.g_AGAW_Paused);
        // Down moves to Quit, and Enter ends the run into the game over with g_AGAW_EndofGame
        // above 0.
        press(KEYCODE_DPAD_DOWN);
        press(KEYCODE_ENTER);
        assertEquals(0,bb_agaw.g_AGAW_Paused);
        assertTrue(bb_agaw.g_AGAW_EndofGame>0);
        assertTrue(texts().contains("Game Over"));
    }

    /** With no lives left the game is over; then the score is placed on its board, the game counted and saved. */
    @Test
    public void gameOverRecordsTheScore(){
        toRun();
        int[] t_p=platform(1);
        place(t_p[0],t_p[1]-1);
        frames(2);
        // With plr[51] at 0, the fall below loses the last life, so the frame shows Game Over with
        // the 5 from the landing.
        plr[51]=0.0f;
        place(25.0f,26.0f);
        frames(2);
        assertTrue(texts().containsAll(Arrays.asList("Game Over","Score 5")));
        frames(60);
        press(KEYCODE_ENTER);
        assertEquals(0,bb_agaw.g_AGAW_GameMode);
        // Normal's board starts at entry 40; Score[45] is the value paired with first place, and
        // Set[5] counts finished games.
        assertEquals(5,bb_agaw.g_AGAW_Score[40]);
        assertEquals(5,bb_agaw.g_AGAW_Score[45]);
        assertEquals(1,bb_agaw.g_AGAW_Set[5]);
        assertTrue(m_act.getSharedPreferences("agaw",0).getString("Score","").startsWith("0,"));
    }

    /** p_GetLev writes only its own columns: five two-cell platforms numbered 1 to 5, the pads, row 0 all hazard. */
    @Test
    public void levelIsBuiltByItsRules(){
        c_MyGame t_game=new c_MyGame().m_MyGame_new();
        for(int t_round=0;t_round<20;t_round++){
            // Twenty rounds, each cleared by g_FlushGame, check that the rules hold for every
            // layout a build produces.
            bb_agaw.g_FlushGame(1,1,1);
            // These are the values p_GetLev is given; the checks below show that it then writes
            // only columns 51 to 101.
            plr[61]=50.0f;
            plr[62]=25.0f;
            bb_agaw.g_AGAW_GameType=3;
            plr[66]=9.0f;
            t_game.p_GetLev();
            int[] t_count=new int[6];
            for(int t_i=0;t_i<grid.length;t_i+=10){
                int t_x=t_i/10%200;
                int t_y=t_i/10/200;
                // Every float outside columns 51 to 101 must stay 0.
                boolean t_own=t_x>=51 && t_x<=101;
                for(int t_f=0;t_f<10;t_f++){
                    assertTrue(t_own || grid[t_i+t_f]==0.0f);
                }
                int t_c=t_x-51;
                if(t_own && t_y==0){
                    assertEquals(3.0f,grid[t_i],0.0f);
                }
                // Below row 21 the first three own columns are kind 1 and those past c 46 are kind
                // 2; for example, column 52 (c 1) is 1 and column 98 (c 47) is 2.
                if(t_own && t_y>21 && (t_c<3 || t_c>46)){
                    assertEquals(t_c<3?1.0f:2.0f,grid[t_i],0.0f);
                }
                if(grid[t_i]==4.0f){
                    int t_n=(int)grid[t_i+1];
                    t_count[t_n]++;
                    // Each platform cell must have a kind 4 neighbour with the same number on its
                    // left or right, so each platform is two cells and each number from 1 to 5 is
                    // counted twice.
                    assertTrue(grid[t_i+10]==4.0f && grid[t_i+11]==t_n || grid[t_i-10]==4.0f && grid[t_i-9]==t_n);
                }
            }
            assertEquals("[0, 2, 2, 2, 2, 2]",Arrays.toString(t_count));
        }
    }

    /** Pads and landed platforms are solid, platforms only when next in order, and an index below 0 is solid. */
    @Test
    public void solidCells(){
        c_MyGame t_game=new c_MyGame().m_MyGame_new();
        // With plr[210] at 2 the next platform in order is 3. Cases are {kind, number, solid}:
        // kinds 1, 2 and 5 are solid, kind 3 is not, and kind 4 is solid only with number 3.
        plr[210]=2.0f;
        float[][] t_cases={{0,0,0},{1,0,1},{2,0,1},{3,0,0},{4,3,1},{4,4,0},{5,1,1}};
        for(float[] t_c : t_cases){
            grid[0]=t_c[0];
            grid[1]=t_c[1];
            assertEquals(Arrays.toString(t_c),(int)t_c[2],t_game.p_isSolid(0));
        }
        // Index -10 lies before the grid and counts as solid.
        assertEquals(1,t_game.p_isSolid(-10));
    }

    /** An equal score ranks below the old one, the fifth drops off, and the last five shift along. */
    @Test
    public void scoresArePlacedOnTheBoard(){
        start();
        int[] t_s=bb_agaw.g_AGAW_Score;
        bb_agaw.g_AGAW_GameType=1;
        // The board for game type 1 fills entries 20 to 34: the top five, five paired values, then
        // the last five.
        int[] t_top={50,40,30,20,10,9,8,7,6,5,1,2,3,4,5};
        System.arraycopy(t_top,0,t_s,20,15);
        plr[50]=30.0f;
        plr[52]=7.0f;
        new c_MyGame().m_MyGame_new().p_GotoMenu();
        // The new 30 takes index 3, below the equal old 30 at index 2, and 10 drops out of the top
        // five.
        assertEquals(3,bb_agaw.g_AGAW_LastRank);
        assertEquals(1,bb_agaw.g_AGAW_LastPlay);
        assertEquals("[50, 40, 30, 30, 20, 30, 9, 8, 7, 6, 1, 2, 3, 7, 4]",Arrays.toString(Arrays.copyOfRange(t_s,20,35)));
        // A score of 1 ranks below all five, so LastRank is -1 and the top five are left as they
        // were.
        plr[50]=1.0f;
        new c_MyGame().m_MyGame_new().p_GotoMenu();
        assertEquals(-1,bb_agaw.g_AGAW_LastRank);
        assertFalse(t_s[24]==1);
        assertEquals(1,t_s[25]);
    }
}
