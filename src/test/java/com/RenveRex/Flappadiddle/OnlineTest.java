/*
 * Tests the online score exchange against a local score server process. The JVM's HTTP proxy
 * properties are pointed at a free local port, and frames then run until the game's queue reports
 * an answer. Tests that use the server call proxy before toMenu, and stopServer runs after every
 * test to kill the process and clear the proxy. The other tests call c_MyGame's p_GotoMenu,
 * p_ManageOnline and p_GetURL directly against the static state in bb_agaw.
 */
package com.RenveRex.Flappadiddle;

import static android.view.KeyEvent.KEYCODE_A;
import static android.view.KeyEvent.KEYCODE_B;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static android.view.KeyEvent.KEYCODE_ENTER;
import static android.view.KeyEvent.KEYCODE_ESCAPE;
import static android.view.KeyEvent.KEYCODE_N;
import static android.view.KeyEvent.KEYCODE_O;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.HashSet;
import java.util.Set;
import org.junit.After;
import org.junit.Test;

public class OnlineTest extends GameTest{
    Process m_server;

    /** Points the game's URL at a free port of this machine, with the score server stand-in on it when t_serve. */
    void proxy(boolean t_serve) throws Exception{
        int t_port;
        // Binding to port 0 makes the system pick a free port; the socket is closed at once, so
        // afterwards only the server process listens there, or nothing does when t_serve is false.
        try(ServerSocket t_free=new ServerSocket(0)){
            t_port=t_free.getLocalPort();
        }
        if(t_serve){
            m_server=new ProcessBuilder(System.getProperty("java.home")+"/bin/java","stubs/scores/ScoresServer.java",String.valueOf(t_port),"SCORE_KEYWORD_PLACEHOLDER").redirectErrorStream(true).start();
            // readLine blocks until the server process prints its first line, so no request is
            // sent before the process has produced output.
            new BufferedReader(new InputStreamReader(m_server.getInputStream())).readLine();
        }
        // Requests the game sends by HTTP are routed through this proxy, so whatever host a URL
        // names, the connection ends at localhost on t_port.
        System.setProperty("http.proxyHost","localhost");
        System.setProperty("http.proxyPort",String.valueOf(t_port));
    }
    @After
    public void stopServer(){
        if(m_server!=null){
            m_server.destroy();
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
    /** Lets frames pass until the latest request's answer has been handed back on the game's thread. */
    void awaitAnswer() throws Exception{
        // Each round sleeps 20 ms of real time, because the request runs off the looper and its
        // clock, and then runs one frame to deliver the answer; 200 rounds allow at least 4 s of
        // real time.
        for(int t_n=0;t_n<200 && !(bb_agaw.g_AGAW_WebQueue==2 && bb_agaw.g_AGAW_CanSend==1);t_n++){
            Thread.sleep(20);
            frames(1);
        }
        assertEquals(2,bb_agaw.g_AGAW_WebQueue);
    }
    void enterName(int... t_keys) throws Exception{
        press(KEYCODE_DPAD_DOWN);
        // Down from the top entry and Enter open the name screen; the final Enter confirms the
        // typed name, which sends a request.
        press(KEYCODE_ENTER);
        for(int t_k : t_keys){
            press(t_k);
        }
        press(KEYCODE_ENTER);
        awaitAnswer();
    }
    /** Plays a Normal run that scores t_score, quits it and waits out the game over. */
    void playRun(int t_score){
        // Up returns the highlight to Start Game; the two Enters open the difficulty page and take
        // Normal, the entry it starts on.
        press(KEYCODE_DPAD_UP);
        press(KEYCODE_ENTER);
        press(KEYCODE_ENTER);
        frames(10);
        // The score is written straight into plr[50] rather than earned by play.
        bb_agaw.g_plr[50]=t_score;
        // Escape pauses, Down and Enter pick Quit, 62 frames wait out the game over, and the last
        // Enter returns to mode 0.
        press(KEYCODE_ESCAPE);
        press(KEYCODE_DPAD_DOWN);
        press(KEYCODE_ENTER);
        frames(62);
        press(KEYCODE_ENTER);
        assertEquals(0,bb_agaw.g_AGAW_GameMode);
    }

    /** A player's score goes to the stand-in and comes back on the online board; a better one ranks above it. */
    @Test
    public void scoresGoOnlineAndComeBack() throws Exception{
        proxy(true);
        toMenu();
        enterName(KEYCODE_A,KEYCODE_N,KEYCODE_N);
        playRun(40);
        awaitAnswer();
        // Board 1 is the online one; entries 40 and 41 hold the first and second places of the
        // board for this run's difficulty.
        assertEquals(1,bb_agaw.g_AGAW_OnlineBoard);
        assertEquals("ANN",bb_agaw.g_AGAW_OnName[40]);
        assertEquals(40,bb_agaw.g_AGAW_OnScore[40]);
        frames(30);
        assertTrue(texts().containsAll(java.util.List.of("Online","ANN 40")));
        // Destroying the activity and clearing the "agaw" preferences means the second run starts
        // without the first player's saved data.
        m_ctl.pause().stop().destroy();
        m_act.getSharedPreferences("agaw",0).edit().clear().commit();
        toMenu();
        enterName(KEYCODE_B,KEYCODE_O,KEYCODE_B);
        playRun(90);
        awaitAnswer();
        assertEquals("BOB",bb_agaw.g_AGAW_OnName[40]);
        assertEquals(90,bb_agaw.g_AGAW_OnScore[40]);
        assertEquals("ANN",bb_agaw.g_AGAW_OnName[41]);
    }

    /** The difficulty page slides the board in from the right with the top five, the score just placed flashing. */
    @Test
    public void scoreboardShowsTheBoardOfTheHighlightedDifficulty(){
        toMenu();
        playRun(25);
        // t_last starts at the largest float so that the first position passes; every later frame
        // must be no further right, and the slide ends at 768, which is 960 minus 192.
        float t_last=Float.MAX_VALUE;
        Set<Float> t_alphas=new HashSet<Float>();
        for(int t_n=0;t_n<30;t_n++){
            frames(1);
            for(bb_agaw.c_Sprite t_s : bb_agaw.g_Shown){
                // Kind 0 sprites with m_img 82 are the ones whose x is followed across frames.
                if(t_s.m_kind==0 && t_s.m_img==82){
                    assertTrue(t_s.m_v[0]<=t_last);
                    t_last=t_s.m_v[0];
                }
                if(t_s.m_kind==3 && t_s.m_txt.equals("1. 25")){
                    t_alphas.add(t_s.m_a);
                }
            }
        }
        assertEquals(960.0f-192.0f,t_last,0.0f);
        // Two distinct alpha values for "1. 25" within 30 frames show that the line flashes.
        assertEquals(2,t_alphas.size());
        assertTrue(texts().containsAll(java.util.List.of("Best","2. 0")));
    }

    /** A request that finds no server still completes, with empty text, and reopens the send latch. */
    @Test
    public void failedRequestReopensTheLatch() throws Exception{
        proxy(false);
        toMenu();
        enterName(KEYCODE_A);
        assertEquals("",bb_agaw.g_AGAW_WebReceived);
        assertEquals(0,bb_agaw.g_AGAW_OnlineBoard);
    }

    /** With a name, a finished game sends on the first game, every fifth after it, and every new best. */
    @Test
    public void gamesThatSendTheScores(){
        start();
        bb_agaw.g_AGAW_Name="ANN";
        bb_agaw.g_AGAW_GameType=1;
        // Each case is {games before, score, expected send}: with a best of 15, {0,10} sends as
        // the first game, {1,10} does not, {1,20} is a new best, {5,5} is a fifth game and {6,5}
        // is none of these.
        int[][] t_cases={{0,10,1},{1,10,0},{1,20,1},{5,5,1},{6,5,0}};
        for(int[] t_c : t_cases){
            // Filling every score with 15 sets the best that a run has to beat.
            java.util.Arrays.fill(bb_agaw.g_AGAW_Score,15);
            bb_agaw.g_AGAW_Set[5]=t_c[0];
            bb_agaw.g_plr[50]=t_c[1];
            bb_agaw.g_AGAW_CanSend=1;
            new c_MyGame().m_MyGame_new().p_GotoMenu();
            // A send closes the latch, so 1 minus g_AGAW_CanSend is 1 exactly when p_GotoMenu made
            // a request.
            assertEquals(java.util.Arrays.toString(t_c),t_c[2],1-bb_agaw.g_AGAW_CanSend);
        }
    }

    /** p_ManageOnline reads what an answer holds: missing fields, a score that is not a number, a wrong head. */
    @Test
    public void onlineAnswersAreRead(){
        c_MyGame t_game=new c_MyGame().m_MyGame_new();
        bb_agaw.g_AGAW_Levels=3;
        // Fields are split at '{'. Here ANN lands in entry 20 with the non-number "4x0" read as 0,
        // BOB in entry 21 with no score read as 0, and entry 40 stays empty.
        t_game.p_ManageOnline("OnlineScores{1{ANN{4x0{0{2{BOB");
        assertEquals(1,bb_agaw.g_AGAW_OnlineBoard);
        assertEquals("ANN",bb_agaw.g_AGAW_OnName[20]);
        assertEquals(0,bb_agaw.g_AGAW_OnScore[20]);
        assertEquals("BOB",bb_agaw.g_AGAW_OnName[21]);
        assertEquals(0,bb_agaw.g_AGAW_OnScore[21]);
        assertEquals("",bb_agaw.g_AGAW_OnName[40]);
        // Spaces around the score are ignored, so " 40 " reads as 40.
        t_game.p_ManageOnline("OnlineScores{1{ANN{ 40 {0");
        assertEquals(40,bb_agaw.g_AGAW_OnScore[20]);
        // A head other than "OnlineScores" turns the board off and leaves the stored names
        // unchanged.
        t_game.p_ManageOnline("Offline{1{EVE{99{0");
        assertEquals(0,bb_agaw.g_AGAW_OnlineBoard);
        assertEquals("ANN",bb_agaw.g_AGAW_OnName[20]);
    }

    /** p_GetURL turns each listed character into its token, letting letters, '*' and '!' through. */
    @Test
    public void urlEncodingTokens(){
        c_MyGame t_game=new c_MyGame().m_MyGame_new();
        // The nineteen characters before ", *!z" become tokens of the form *!X!*, with X running A
        // to M and then P to U; the trailing '*', '!' and 'z' pass through unchanged.
        t_game.p_GetURL("u?s=","&\\'`\"/>#^{}<|%?+$, *!z",1);
        assertEquals("u?s=*!A!**!B!**!C!**!D!**!E!**!F!**!G!**!H!**!I!**!J!**!K!**!L!**!M!**!P!**!Q!**!R!**!S!**!T!**!U!**!z",t_game.m_get_req.m_url);
        // With a last argument of 0 the text is appended exactly as given, space included.
        t_game.p_GetURL("u?s=","a b",0);
        assertEquals("u?s=a b",t_game.m_get_req.m_url);
    }
}
