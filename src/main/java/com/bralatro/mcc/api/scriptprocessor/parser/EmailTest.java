package com.bralatro.mcc.api.scriptprocessor.parser;

/** The script's e-mail step: a message of the given size sent through an SMTP server. */
public class EmailTest extends BaseTest {
    private String hostName;
    private int port;
    private boolean secure;
    private int emailSize;
    private String emailAddressFrom;
    private String emailAddressTo;

    EmailTest() {
        super("email");
    }

    public String getHostName() {
        return hostName;
    }

    public int getPort() {
        return port;
    }

    public boolean isSecure() {
        return secure;
    }

    public int getEmailSize() {
        return emailSize;
    }

    public String getEmailAddressFrom() {
        return emailAddressFrom;
    }

    public String getEmailAddressTo() {
        return emailAddressTo;
    }

    void set(String hostName, int port, boolean secure, int emailSize, String from, String to) {
        this.hostName = hostName;
        this.port = port;
        this.secure = secure;
        this.emailSize = emailSize;
        this.emailAddressFrom = from;
        this.emailAddressTo = to;
    }
}
