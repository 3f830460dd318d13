package com.telvaria.goldspot.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ws.WebSocket;
import com.squareup.okhttp.ws.WebSocketCall;
import com.squareup.okhttp.ws.WebSocketListener;
import com.telvaria.goldspot.android.model.ServiceStatus;
import com.telvaria.goldspot.android.utils.LogUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okio.BufferedSource;

/**
 * A started service that keeps one WebSocket open and hands every text frame, as a local broadcast on the main
 * thread, to the screens. A new start (AppUtil.manageSocket) connects again when the socket is down.
 */
public abstract class AbstractSocketService extends Service implements WebSocketListener {
    private static final String TAG = "SOCKET-SERVICE";

    protected final Gson gson = new Gson();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile ServiceStatus status = ServiceStatus.DISCONNECT;
    private WebSocketCall webSocketCall;
    private volatile WebSocket webSocket;

    /** The socket URL from the start extras, or from the cache when the system restarts the service (null intent). */
    protected abstract String getSocketURL(Intent intent);

    /** The broadcast made of one text frame. */
    protected abstract Intent createBroadcast(String frame);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (status == ServiceStatus.DISCONNECT) {
            status = ServiceStatus.STARTING;
            String url = getSocketURL(intent);
            LogUtil.debug(TAG, "connect {}", url);
            OkHttpClient client = new OkHttpClient();
            client.setReadTimeout(0, TimeUnit.MILLISECONDS);
            // OkHttp 2 takes http(s) URLs; the upgrade makes it a WebSocket
            webSocketCall = WebSocketCall.create(client, new Request.Builder().url(url.replaceFirst("^ws", "http")).build());
            webSocketCall.enqueue(this);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        webSocketCall.cancel();
        final WebSocket openSocket = webSocket;
        if (openSocket != null) {
            // the close frame is written off the main thread, like every other network call
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        openSocket.close(1000, null);
                    } catch (IOException | IllegalStateException e) {
                        LogUtil.debug(TAG, "socket already closed: {}", e.getMessage());
                    }
                }
            });
        }
        super.onDestroy();
    }

    @Override
    public void onOpen(WebSocket webSocket, Request request, Response response) {
        this.webSocket = webSocket;
        status = ServiceStatus.STARTED;
    }

    @Override
    public void onMessage(BufferedSource message, WebSocket.PayloadType type) throws IOException {
        final Intent broadcast = createBroadcast(message.readUtf8());
        message.close();
        handler.post(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(AbstractSocketService.this).sendBroadcast(broadcast);
            }
        });
    }

    @Override
    public void onFailure(IOException e) {
        LogUtil.error(TAG, "Socket failure", e);
        status = ServiceStatus.DISCONNECT;
    }

    @Override
    public void onPong(Buffer payload) {
    }

    @Override
    public void onClose(int code, String reason) {
        status = ServiceStatus.DISCONNECT;
    }
}
