// Stand-in for the game's high-score server behind http://scores.example/Scores.php, started with the
// JDK alone: java stubs/scores/ScoresServer.java PORT KEYWORD
// It answers GET /Scores.php?Game=NNNN&Score=LINE: undoes the line's *!X!* tokens and its keyed scramble,
// keeps each user's best score per game and board with the user's name, and answers "OnlineScores"
// followed, board by board, by five entries of rank, name, score and paired value, then the board's number
// and its count of entries.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScoresServer{
    static final String TOKENS="A&B\\C'D`E\"F/G>H#I^J{K}L<M|P%Q?R+S$T,U ";
    /** game, then board, then user id: {name, score, paired value} */
    static final Map<String,Map<Integer,Map<String,String[]>>> GAMES=new HashMap<>();
    static String keyword;

    public static void main(String[] args) throws IOException{
        keyword=args[1];
        HttpServer server=HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])),0);
        server.createContext("/Scores.php",ScoresServer::handle);
        server.start();
        System.out.println("Scores server on port "+args[0]);
    }

    static String unscramble(String line){
        StringBuilder out=new StringBuilder();
        for(int n=0;n<line.length();n++){
            int c=line.charAt(n);
            if(c>=32 && c<127 && keyword.length()>0){
                c=32+Math.floorMod(c-32-keyword.charAt(n%keyword.length()),95);
            }
            out.append((char)c);
        }
        return out.toString();
    }

    static String untoken(String line){
        for(int n=0;n<TOKENS.length();n+=2){
            line=line.replace("*!"+TOKENS.charAt(n)+"!*",String.valueOf(TOKENS.charAt(n+1)));
        }
        return line;
    }

    static synchronized void handle(HttpExchange exchange) throws IOException{
        String game="";
        String score="";
        String query=exchange.getRequestURI().getRawQuery();
        for(String pair : (query==null?"":query).split("&")){
            if(pair.startsWith("Game=")){
                game=pair.substring(5);
            }
            if(pair.startsWith("Score=")){
                score=pair.substring(6);
            }
        }
        // user{name{game{version{special{ then best{paired{ per board, then AGAW{
        String[] field=unscramble(untoken(score)).split("\\{",-1);
        if(field.length<7 || !field[field.length-2].equals("AGAW") || !field[2].equals(game)){
            reply(exchange,400,"Bad score line");
            return;
        }
        Map<Integer,Map<String,String[]>> boards=GAMES.computeIfAbsent(game,k->new HashMap<>());
        int sent=(field.length-7)/2;
        for(int b=1;b<=sent;b++){
            try{
                int best=Integer.parseInt(field[3+2*b]);
                Map<String,String[]> board=boards.computeIfAbsent(b,k->new LinkedHashMap<>());
                String[] old=board.get(field[0]);
                if(old!=null){
                    old[0]=field[1];
                }
                if(best>0 && (old==null || best>Integer.parseInt(old[1]))){
                    board.put(field[0],new String[]{field[1],String.valueOf(best),field[4+2*b]});
                }
            }catch(NumberFormatException notANumber){
                reply(exchange,400,"Bad score line");
                return;
            }
        }
        StringBuilder out=new StringBuilder("OnlineScores");
        int last=Math.max(sent,boards.keySet().stream().mapToInt(Integer::intValue).max().orElse(0));
        for(int b=1;b<=last;b++){
            List<String[]> entries=new ArrayList<>(boards.getOrDefault(b,Map.of()).values());
            entries.sort((x,y)->Integer.parseInt(y[1])-Integer.parseInt(x[1]));
            for(int n=0;n<5;n++){
                String[] e=n<entries.size()?entries.get(n):new String[]{"","0","0"};
                out.append('{').append(n+1).append('{').append(e[0]).append('{').append(e[1]).append('{').append(e[2]);
            }
            out.append('{').append(b).append('{').append(entries.size());
        }
        reply(exchange,200,out.toString());
    }

    static void reply(HttpExchange exchange,int status,String text) throws IOException{
        byte[] body=text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status,body.length);
        try(OutputStream out=exchange.getResponseBody()){
            out.write(body);
        }
    }
}
