/*
 * Checks the main menu and the difficulty page through key presses and taps. Results are read from
 * bb_agaw's menu positions, g_AGAW_OptCred, game mode, game type and control method, with toMenu
 * starting each test on fresh static state.
 */
package com.RenveRex.Flappadiddle;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static android.view.KeyEvent.KEYCODE_ENTER;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuTest extends GameTest{
    /** Up and down stop at the ends, a held key moves once, action opens the highlighted entry's screen. */
    @Test
    public void mainMenuAnswersTheKeys(){
        toMenu();
        press(KEYCODE_DPAD_UP);
        assertEquals(0,bb_agaw.g_AGAW_MenuPos[1]);
        // Holding Down for 20 frames must move the highlight by only one entry, so a held key does
        // not repeat.
        key(KEYCODE_DPAD_DOWN,true);
        frames(20);
        key(KEYCODE_DPAD_DOWN,false);
        frames(2);
        assertEquals(1,bb_agaw.g_AGAW_MenuPos[1]);
        press(KEYCODE_ENTER);
        assertEquals(3,bb_agaw.g_AGAW_OptCred);
        press(KEYCODE_BACK);
        assertEquals(0,bb_agaw.g_AGAW_OptCred);
        // From entry 1, four presses would reach 5, but the highlight stops at 3, the last entry.
        for(int t_n=0;t_n<4;t_n++){
            press(KEYCODE_DPAD_DOWN);
        }
        assertEquals(3,bb_agaw.g_AGAW_MenuPos[1]);
        press(KEYCODE_ENTER);
        assertEquals(2,bb_agaw.g_AGAW_OptCred);
    }

    /** A tap on another entry only highlights it; a tap on the highlighted entry chooses it. */
    @Test
    public void mainMenuAnswersTaps(){
        toMenu();
        // Options is entry 2; the first tap only moves the highlight there, and the label is then
        // redrawn with the "> " prefix that the second tap looks for.
        tapText("Options");
        assertEquals(2,bb_agaw.g_AGAW_MenuPos[1]);
        assertEquals(0,bb_agaw.g_AGAW_OptCred);
        tapText("> Options");
        assertEquals(1,bb_agaw.g_AGAW_OptCred);
    }

    /** The difficulty page starts on Normal, wraps at both ends, and its back icon and keys return. */
    @Test
    public void difficultyPageWrapsAndGoesBack(){
        toMenu();
        press(KEYCODE_ENTER);
        assertEquals(2,bb_agaw.g_AGAW_MenuPos[0]);
        assertEquals(1,bb_agaw.g_AGAW_MenuPos[2]);
        // From Normal (1), Up goes to 0 and then wraps to 2; Down from 2 wraps back to 0.
        press(KEYCODE_DPAD_UP);
        press(KEYCODE_DPAD_UP);
        assertEquals(2,bb_agaw.g_AGAW_MenuPos[2]);
        press(KEYCODE_DPAD_DOWN);
        assertEquals(0,bb_agaw.g_AGAW_MenuPos[2]);
        press(KEYCODE_BACK);
        assertEquals(1,bb_agaw.g_AGAW_MenuPos[0]);
        press(KEYCODE_ENTER);
        // The tap at (64, 64) in game units hits the back icon and must leave the page exactly as
        // the back key did.
        tap(64.0f,64.0f);
        assertEquals(1,bb_agaw.g_AGAW_MenuPos[0]);
    }

    /** Choosing a difficulty starts a run of it, remembering whether the choice came by key or by touch. */
    @Test
    public void choosingADifficultyStartsARun(){
        toMenu();
        press(KEYCODE_ENTER);
        press(KEYCODE_DPAD_DOWN);
        press(KEYCODE_ENTER);
        assertEquals(10,bb_agaw.g_AGAW_GameMode);
        assertEquals(3,bb_agaw.g_AGAW_GameType);
        // A choice made by key leaves g_ControlMethod at 0; the touch path below sets it to 1.
        assertEquals(0,bb_agaw.g_ControlMethod);
        // A second toMenu resets the shared state, so the touch path starts again with Start Game
        // highlighted.
        toMenu();
        tapText("> Start Game");
        tapText("Easy");
        tapText("> Easy");
        assertEquals(10,bb_agaw.g_AGAW_GameMode);
        assertEquals(1,bb_agaw.g_AGAW_GameType);
        assertEquals(1,bb_agaw.g_ControlMethod);
    }
}
