/*
 * Walks the game from a cold start to its main menu and from the menu's Quit entry to a finished
 * activity, reading the game's globals in bb_agaw and the texts on screen after set numbers of
 * frames. The first test also saves a 960 by 540 picture of the menu.
 */
package com.RenveRex.Flappadiddle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import java.io.FileOutputStream;
import org.junit.Test;

public class StartTest extends GameTest{
    /** Started as a player starts it: the loading screen, every image from its asset, then the main menu. */
    @Test
    public void startsThroughTheLoadingScreenToTheMainMenu() throws Exception{
        start();
        frames(10);
        int t_loader=bb_agaw.g_AGAW_Loader;
        // Ten frames in, the counter should be past 5 and below 20, so loading has begun but not
        // yet ended.
        assertTrue(t_loader>5 && t_loader<20);
        int t_tiles=0;
        for(bb_agaw.c_Sprite t_s : bb_agaw.g_Shown){
            t_tiles+=t_s.m_kind==0 && t_s.m_img==95?1:0;
        }
        assertEquals(1024,t_tiles);
        // The dot count is the counter mod 4 plus one, so a counter of 9 expects "..Loading..".
        String t_dots=".".repeat(t_loader%4+1);
        assertTrue(texts().contains(t_dots+"Loading"+t_dots));
        frames(60);
        assertEquals(0,bb_agaw.g_AGAW_Loader);
        for(int t_id : new int[]{95,96,70,71,72,73,74,80,90,91,69,68,81,82,1}){
            assertNotNull("image "+t_id,bb_agaw.g_Img[t_id]);
        }
        assertTrue(texts().containsAll(java.util.List.of("> Start Game","Name - Enter Name   ","Options","Credits")));
        assertFalse(texts().contains("Quit"));
        frames(60);
        Bitmap t_shot=Bitmap.createBitmap(960,540,Bitmap.Config.ARGB_8888);
        m_act.m_view.draw(new Canvas(t_shot));
        // FileOutputStream throws if the target folder does not exist.
        try(FileOutputStream t_out=new FileOutputStream("target/start.png")){
            t_shot.compress(Bitmap.CompressFormat.PNG,100,t_out);
        }
    }

    /** The Quit entry, where a game shows it, throws Monkey's Error, and the activity ends itself. */
    @Test
    public void quitEndsTheActivity(){
        toMenu();
        bb_agaw.g_HasQuit=1;
        frames(1);
        // The first tap should select Quit, which then carries the "> " prefix of the selected
        // entry. The second tap, on that text, is the one that ends the activity.
        tapText("Quit");
        tapText("> Quit");
        assertTrue(m_act.isFinishing());
    }
}
