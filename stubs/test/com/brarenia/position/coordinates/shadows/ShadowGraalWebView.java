// Stands in for the WebView's JavaScript engine under Robolectric: Robolectric's WebView runs no
// script, so this shadow runs an asset page's scripts in GraalJS, binds the JavaScript interfaces
// and answers evaluateJavascript the way WebView does (JSON text on the main looper).
package com.brarenia.position.coordinates.shadows;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.graalvm.polyglot.Context;
import org.graalvm.polyglot.Engine;
import org.graalvm.polyglot.HostAccess;
import org.graalvm.polyglot.Source;
import org.graalvm.polyglot.Value;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each asset load opens a fresh GraalJS context and runs the page's scripts in order, rebinding
 * every interface added so far; evaluateJavascript uses that context or opens one.
 */
@Implements(value = WebView.class)
public class ShadowGraalWebView extends ShadowWebView {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final Pattern SCRIPT = Pattern.compile(
            "<script(?:\\s+src=\"([^\"]*)\")?[^>]*>([\\s\\S]*?)</script>", Pattern.CASE_INSENSITIVE);
    // One engine for all pages, so parsed sources are cached between activities.
    private static Engine engine;

    @RealObject
    private WebView realWebView;
    private Context context;
    private Value toJson;
    private final Map<String, Object> interfaces = new LinkedHashMap<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        // Other URLs run no script here, unlike WebView, which loads them.
        if (!url.startsWith(ASSET_PREFIX)) {
            return;
        }
        String page = url.substring(ASSET_PREFIX.length());
        String dir = page.contains("/") ? page.substring(0, page.lastIndexOf('/') + 1) : "";
        newContext();
        Matcher m = SCRIPT.matcher(readAsset(page));
        while (m.find()) {
            if (m.group(1) != null) {
                String name = dir + m.group(1);
                context.eval(Source.newBuilder("js", readAsset(name), name).buildLiteral());
            } else {
                context.eval(Source.newBuilder("js", m.group(2), page).buildLiteral());
            }
        }
    }

    @Implementation
    @Override
    protected void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        interfaces.put(name, object);
        // Binds at once, while WebView only exposes a new interface after the next page load.
        if (context != null) {
            context.getBindings("js").putMember(name, object);
        }
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        if (context == null) {
            newContext();
        }
        String result;
        try {
            result = toJson.execute(context.eval("js", script)).asString();
        } catch (RuntimeException e) {
            // WebView reports a script that throws as null
            result = "null";
        }
        if (callback != null) {
            final String value = result;
            new Handler(Looper.getMainLooper()).post(() -> callback.onReceiveValue(value));
        }
    }

    private void newContext() {
        if (context != null) {
            context.close();
        }
        if (engine == null) {
            engine = Engine.newBuilder().option("engine.WarnInterpreterOnly", "false").build();
        }
        HostAccess access = HostAccess.newBuilder().allowAccessAnnotatedBy(JavascriptInterface.class).build();
        context = Context.newBuilder("js").engine(engine).allowHostAccess(access).build();
        // Here window is just the global object, with no document or DOM as in WebView.
        context.eval("js", "var window = this; var self = this;");
        toJson = context.eval("js",
                "(function (v) { var s = JSON.stringify(v); return s === undefined ? 'null' : s; })");
        for (Map.Entry<String, Object> e : interfaces.entrySet()) {
            context.getBindings("js").putMember(e.getKey(), e.getValue());
        }
    }

    private String readAsset(String name) {
        try (InputStream in = realWebView.getContext().getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("asset " + name, e);
        }
    }
}
