/*
 * Wraps another SSLSocketFactory so that every socket it creates has its enabled protocols
 * replaced. Each createSocket overload forwards its arguments to the delegate, then passes the
 * result through enableTlsOnSocket before returning it. The cipher-suite queries forward
 * unchanged.
 */
package com.jalvolia.zoom.sdk;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class TlsEnforcingSocketFactory extends SSLSocketFactory {

    /**
     * Static and shared by all instances; setEnabledProtocols takes this array as the socket's
     * entire list of enabled protocols.
     */
    public static final String[] enabledProtocols = {""};
    public final SSLSocketFactory delegate;

    /**
     * The delegate must be non-null, since every method calls it.
     */
    public TlsEnforcingSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        Socket socket = delegate.createSocket(s, host, port, autoClose);
        enableTlsOnSocket(socket);
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        Socket socket = delegate.createSocket(host, port);
        enableTlsOnSocket(socket);
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        Socket socket = delegate.createSocket(host, port, localHost, localPort);
        enableTlsOnSocket(socket);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket socket = delegate.createSocket(host, port);
        enableTlsOnSocket(socket);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        Socket socket = delegate.createSocket(address, port, localAddress, localPort);
        enableTlsOnSocket(socket);
        return socket;
    }

    private void enableTlsOnSocket(Socket socket) {
        // Sockets that are not SSLSocket instances are returned untouched.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(enabledProtocols);
        }
    }
}
