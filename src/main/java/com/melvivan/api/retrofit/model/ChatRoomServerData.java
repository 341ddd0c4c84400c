package com.melvivan.api.retrofit.model;

/** One region server of team talk: its host, its name per language and whether it is the one in use. */
public class ChatRoomServerData {
    private String host;
    private boolean selected;
    private ServerName name;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ServerName getName() {
        return name;
    }

    public void setName(ServerName name) {
        this.name = name;
    }

    /** A region's name in Chinese and in English. */
    public static class ServerName {
        private String cn;
        private String en;

        public String getCn() {
            return cn;
        }

        public void setCn(String cn) {
            this.cn = cn;
        }

        public String getEn() {
            return en;
        }

        public void setEn(String en) {
            this.en = en;
        }
    }
}
