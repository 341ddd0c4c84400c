/*
 * Builds a fixed list of three chat-room servers, EU, AM and APAC, with hosts that depend on
 * AppEnv.useTestServer. A lazily loaded holder class keeps one process-wide instance. fetchServers
 * refills the same list object on every call and returns it, which is also what getServers
 * returns. References taken earlier therefore see the new contents.
 */
package unnamed;

import com.melvivan.api.retrofit.model.ChatRoomServerData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChatRoomServerRepository {

    public TimedRateLimiter<String> serverCache = new TimedRateLimiter<String>(24, TimeUnit.HOURS);
    /**
     * Set true by fetchServers and never cleared here. lastError is reset to null on each fetch.
     */
    public boolean loaded;
    public String lastError;
    /**
     * Null until fetchServers or clearServers first runs, so getServers returns null before then.
     */
    public List<ChatRoomServerData> servers;

    public static final class Holder {
        public static final ChatRoomServerRepository INSTANCE = new ChatRoomServerRepository();
    }

    public ChatRoomServerRepository() {

    }

    public static ChatRoomServerRepository getInstance() {
        return Holder.INSTANCE;
    }


    public List<ChatRoomServerData> fetchServers() {
        // This creates the list on the first call and empties it later, so servers.add below has a
        // list to add to and repeated calls still yield three entries.
        clearServers();
        lastError = null;
        loaded = true;
        // Slot order matters: index 0 is EU, 1 is AM and 2 is APAC, matching the switch cases
        // below.
        String host[] = new String[3];
        if (AppEnv.useTestServer) {
            host[0] = "https://api-de-test.ridenet.example" ;
            host[1] = "https://api-usa-test.ridenet.example";
            host[2] = "https://api-hk-test.ridenet.example";
        } else {
            host[0] = "https://api-de.ridenet.example" ;
            host[1] = "https://api-usa.ridenet.example";
            host[2] = "https://api-hk.ridenet.example";
        }
        //1
        ChatRoomServerData server1 = new ChatRoomServerData();
        server1.setHost(host[0]);
        server1.setSelected(false);
        ChatRoomServerData.ServerName name;
        //2
        ChatRoomServerData server2 = new ChatRoomServerData();
        server2.setHost(host[1]);
        server2.setSelected(false);
        //3
        ChatRoomServerData server3 = new ChatRoomServerData();
        server3.setHost(host[2]);
        server3.setSelected(false);
        // The loop adds the servers in the order EU, AM, APAC. The default branch is never taken
        // for i in 0..2.
        for (int i = 0; i < 3; i++) {
            switch (i) {
                case 0:
                    name = new ChatRoomServerData.ServerName();
                    name.setCn("欧洲区");
                    name.setEn("EU");
                    server1.setName(name);
                    servers.add(server1);
                    break;
                case 1:
                    name = new ChatRoomServerData.ServerName();
                    name.setCn("美洲区");
                    name.setEn("AM");
                    server2.setName(name);
                    servers.add(server2);
                    break;
                case 2:
                    name = new ChatRoomServerData.ServerName();
                    name.setCn("亚太区");
                    name.setEn("APAC");
                    server3.setName(name);
                    servers.add(server3);
                    break;
                default:
                    break;
            }
        }
        return servers;
    }

    public List<ChatRoomServerData> getServers() {
        return servers;
    }

    public final void clearServers() {
        if (servers == null) {
            servers = new ArrayList<>();
        } else {
            servers.clear();
        }
    }

    /**
     * Also true before any fetch, when the list is still null.
     */
    public boolean isEmpty() {
        return servers == null || servers.size() == 0;
    }
}
