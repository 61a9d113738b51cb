/*
 * Tests the options, credits and name screens and what survives a restart, reading menu state,
 * drawn texts and saved values from bb_agaw. restart destroys the activity, blanks the static
 * fields that hold saved state and starts again through toMenu, so anything present afterwards was
 * loaded back from storage. openName opens the name screen from the main menu and checks that it
 * did.
 */
package com.RenveRex.Flappadiddle;

import static android.view.KeyEvent.KEYCODE_A;
import static android.view.KeyEvent.KEYCODE_B;
import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_BUTTON_B;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static android.view.KeyEvent.KEYCODE_ENTER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;

public class ScreensTest extends GameTest{
    /** Ends this activity and starts the game again, in a new process as far as the saved state goes. */
    void restart(){
        // Statics outlive the activity, so scores, settings, name and user id are blanked here;
        // otherwise a value that was never saved would still pass as kept.
        m_ctl.pause().stop().destroy();
        Arrays.fill(bb_agaw.g_AGAW_Score,0);
        Arrays.fill(bb_agaw.g_AGAW_Set,0);
        bb_agaw.g_AGAW_Name="";
        bb_agaw.g_AGAW_UserID="";
        toMenu();
    }
    void openName(){
        // Up then Down lands on entry 1 whether the highlight started at 0 or 1, and Enter opens
        // screen 3.
        press(KEYCODE_DPAD_UP);
        press(KEYCODE_DPAD_DOWN);
        press(KEYCODE_ENTER);
        assertEquals(3,bb_agaw.g_AGAW_OptCred);
    }

    /** Sound and Music switch off, the sounds and the tune obey, Back returns, and a restart keeps the choice. */
    @Test
    public void optionsSwitchSoundAndMusic(){
        toMenu();
        press(KEYCODE_DPAD_DOWN);
        press(KEYCODE_DPAD_DOWN);
        press(KEYCODE_ENTER);
        assertEquals(1,bb_agaw.g_AGAW_OptCred);
        frames(16);
        assertTrue(texts().containsAll(Arrays.asList("> Sound - On","Music - On","Back")));
        // With Sound on, g_PlaySFX returns non-zero; once Enter has switched Sound off, it returns
        // 0.
        assertNotEquals(0,bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f));
        bb_agaw.g_PlayTune("pages",1);
        assertTrue(bb_agaw.g_Tune.isPlaying());
        press(KEYCODE_ENTER);
        assertEquals(0,bb_agaw.g_PlaySFX(98,-1.0f,1.0f,0.0f));
        // The first tap only highlights Music, and the second switches it off, which drops g_Tune
        // to null.
        tapText("Music - On");
        tapText("> Music - On");
        assertTrue(texts().containsAll(Arrays.asList("Sound - Off","> Music - Off")));
        assertNull(bb_agaw.g_Tune);
        // The controller B button returns from the options just as the back key does.
        press(KEYCODE_BUTTON_B);
        assertEquals(0,bb_agaw.g_AGAW_OptCred);
        restart();
        // Set[1] and Set[2] come back as 1, the off choices loaded after the restart, and starting
        // a run plays no tune.
        assertEquals(1,bb_agaw.g_AGAW_Set[1]);
        assertEquals(1,bb_agaw.g_AGAW_Set[2]);
        press(KEYCODE_ENTER);
        press(KEYCODE_ENTER);
        assertEquals(10,bb_agaw.g_AGAW_GameMode);
        assertNull(bb_agaw.g_Tune);
    }

    /** The credits show their entries, the empty one drawing nothing; a tap or a back key returns. */
    @Test
    public void creditsShowAndReturn(){
        toMenu();
        tapText("Credits");
        tapText("> Credits");
        assertEquals(2,bb_agaw.g_AGAW_OptCred);
        frames(2);
        // Only two texts are drawn, so the empty entry adds no sprite.
        assertEquals(Arrays.asList("Made with","the AGAW framework"),texts());
        // A tap at the centre of the 960 by 540 screen is enough to return.
        tap(480.0f,270.0f);
        assertEquals(0,bb_agaw.g_AGAW_OptCred);
        press(KEYCODE_ENTER);
        press(KEYCODE_BACK);
        assertEquals(0,bb_agaw.g_AGAW_OptCred);
    }

    /** Keyboard letters, grid taps and the keys make the name; delete removes; back confirms; a restart keeps it. */
    @Test
    public void nameIsEnteredAndKept(){
        toMenu();
        openName();
        press(KEYCODE_A);
        press(KEYCODE_B);
        // The tapped C is removed by Del, and the key that Up leaves highlighted is typed by Enter
        // as "1"; the trailing '_' is drawn after the name.
        tapText("C");
        tapText("Del");
        press(KEYCODE_DPAD_UP);
        press(KEYCODE_ENTER);
        assertTrue(texts().contains("AB1_"));
        press(KEYCODE_BACK);
        assertEquals(0,bb_agaw.g_AGAW_OptCred);
        assertEquals("AB1",bb_agaw.g_MyName());
        // Confirming a name puts a request in the web queue.
        assertTrue(bb_agaw.g_AGAW_WebQueue>0);
        frames(2);
        assertTrue(texts().contains("> Name - AB1"));
        String t_id=bb_agaw.g_MyUserID();
        restart();
        assertEquals("AB1",bb_agaw.g_MyName());
        // The user id is still the same after the restart, so it was saved along with the name.
        assertEquals(t_id,bb_agaw.g_MyUserID());
    }

    /** An empty name is refused, with or without a name before it. */
    @Test
    public void emptyNameIsRefused(){
        toMenu();
        openName();
        press(KEYCODE_BACK);
        // "Enter Name   " is what g_MyName returns when no name is set.
        assertEquals("Enter Name   ",bb_agaw.g_MyName());
        openName();
        // Tapping "_" and then OK with nothing typed is refused in the same way.
        tapText("_");
        tapText("OK");
        assertEquals("Enter Name   ",bb_agaw.g_MyName());
        openName();
        press(KEYCODE_A);
        press(KEYCODE_ENTER);
        openName();
        // Deleting the saved "A" and pressing OK is refused, so the previous name stays.
        tapText("Del");
        tapText("OK");
        assertEquals("A",bb_agaw.g_MyName());
    }

    /** The top and last five of each board, the paired values and the games count survive a restart. */
    @Test
    public void scoresSurviveARestart(){
        toMenu();
        int[] t_saved=new int[80];
        // Entries 20 to 79 hold 3n and 0 to 19 stay 0, so the comparison covers all 80 entries.
        for(int t_n=20;t_n<80;t_n++){
            t_saved[t_n]=t_n*3;
        }
        System.arraycopy(t_saved,0,bb_agaw.g_AGAW_Score,0,80);
        bb_agaw.g_AGAW_Set[5]=6;
        // g_Save must write the values before restart blanks the statics, or nothing would come
        // back.
        bb_agaw.g_Save();
        restart();
        assertEquals(Arrays.toString(t_saved),Arrays.toString(bb_agaw.g_AGAW_Score));
        assertEquals(6,bb_agaw.g_AGAW_Set[5]);
    }
}
