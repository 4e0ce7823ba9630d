package com.cmcc.aoe.ds;

/**
 * Where the push gateway is: address, plain and SSL port, and the IMSI it was given for.
 */
public class AoiGwInfo {
    private final String address;
    private final int port;
    private final int sslPort;
    private final String imsi;

    public AoiGwInfo(String address, int port, int sslPort, String imsi) {
        this.address = address;
        this.port = port;
        this.sslPort = sslPort;
        this.imsi = imsi;
    }

    public String getAddress() { return address; }
    public int getPort() { return port; }
    public int getSslPort() { return sslPort; }
    public String getImsi() { return imsi; }

    @Override
    public String toString() {
        // Only the address and ports appear here. The IMSI stays out of this text, which
        // GatewayClient logs when a connect fails.
        return address + ":" + port + "/" + sslPort;
    }
}
