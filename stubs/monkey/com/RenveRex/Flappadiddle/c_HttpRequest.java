// Stand-in for Monkey's brl.httprequest HttpRequest: the request runs on a background thread and,
// once done, waits in bb_asyncevent until the game's thread hands it to its listener. A request
// that fails completes with empty text.
package com.RenveRex.Flappadiddle;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

class c_HttpRequest implements Runnable{
    String m_method="";
    String m_url="";
    c_IOnHttpRequestComplete m_onComplete;
    volatile String m_response="";
    public final c_HttpRequest m_HttpRequest_new2(String t_req,String t_url,c_IOnHttpRequestComplete t_onComplete){
        m_method=t_req;
        m_url=t_url;
        m_onComplete=t_onComplete;
        return this;
    }
    public final int p_Send(){
        new Thread(this).start();
        return 0;
    }
    public final String p_ResponseText(){
        return m_response;
    }
    public final void run(){
        try{
            HttpURLConnection t_con=(HttpURLConnection)new URL(m_url).openConnection();
            t_con.setRequestMethod(m_method);
            try(InputStream t_in=t_con.getInputStream()){
                m_response=new String(t_in.readAllBytes(),StandardCharsets.UTF_8);
            }
        }catch(java.io.IOException t_ex){
            m_response="";
        }
        bb_asyncevent.g_Done.add(this);
    }
}
