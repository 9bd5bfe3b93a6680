/*
 * Offers helpers reached through the Companion object. One is a suspend-style ping that runs the
 * system ping command once and resumes with the round-trip time in milliseconds. The other two
 * open a link or a Play Store listing in another app. pingHost blocks the calling thread until the
 * process ends, reads its output through readText and pulls out the first time= value with a
 * regex; every failure ends as -1. The store launcher tries the store app first and passes the web
 * URL to openUrl when no store app resolves.
 */
package app.device;

import android.content.Intent;
import android.net.Uri;

import com.ralderel.vpn.SurfApp;

import app.util.AppUtils;

import kotlinx.coroutines.CancellableContinuationImpl;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NetworkUtils {
    /**
     * Single instance that the static pingHost wrapper forwards to.
     */
    public static final Companion Companion = new Companion(null);

    // Kotlin callers see this as suspend fun pingHost(host, timeoutSeconds): Int.
    public static Object pingHost(@NotNull String host, int timeoutSeconds, @NotNull Continuation<? super Integer> continuation) {
        return Companion.pingHost(host, timeoutSeconds, continuation);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        // Pings the host once and resumes with the reported time in ms, or -1 on failure
        public final Object pingHost(@NotNull String host, int timeoutSeconds, @NotNull Continuation<? super Integer> continuation) {
            try {
                // The continuation is resumed within this same call, so getResult finds it already
                // resumed and returns the value rather than COROUTINE_SUSPENDED.
                CancellableContinuationImpl cancellableContinuation = new CancellableContinuationImpl(kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(continuation), 1);
                cancellableContinuation.initCancellability();

                // Arguments are passed separately so the host stays a single argument
                Process process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-w", String.valueOf(timeoutSeconds), host});
                // A nonzero exit, such as no reply before the deadline, yields -1 and skips
                // parsing the output.
                Integer result = process.waitFor() == 0 ? 0 : -1;
                if (result == 0) {
                    InputStream inputStream = process.getInputStream();
                    Intrinsics.checkNotNullExpressionValue(inputStream, "process.inputStream");
                    String resultString;
                    Throwable failure = null;
                    try {
                        resultString = readText(inputStream);
                    } catch (Throwable t) {
                        failure = t;
                        throw t;
                    } finally {
                        kotlin.io.CloseableKt.closeFinally(inputStream, failure);
                    }

                    // Matches up to five digits after time=, so any fraction is dropped: a reply
                    // showing time=23.4 ms yields 23.
                    Pattern pattern = Pattern.compile("time=[0-9]{1,5}");
                    Intrinsics.checkNotNullParameter(resultString, "input");
                    Matcher nativeMatcher = pattern.matcher(resultString);
                    Intrinsics.checkNotNullExpressionValue(nativeMatcher, "nativePattern.matcher(input)");
                    Matcher matchResult = !nativeMatcher.find(0) ? null : nativeMatcher;

                    try {
                        if (matchResult == null) {
                            result = -1;
                        } else {
                            String matchGroup = matchResult.group();
                            Intrinsics.checkNotNullExpressionValue(matchGroup, "matchResult.group()");
                            result = Integer.parseInt(matchGroup.split("=")[1]);
                        }
                    } catch (Exception e) {
                        result = -1;
                    }
                }
                // The process has ended; this closes its pipes on every path.
                process.destroy();
                cancellableContinuation.resumeWith(result);
                Object outcome = cancellableContinuation.getResult();
                if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    Intrinsics.checkNotNullParameter(continuation, "frame");
                }
                return outcome;
            } catch (Throwable throwable) {
                // Passes any throwable, such as InterruptedException from waitFor or IOException
                // from exec, to the caller unchanged, even though the method declares none.
                throw sneakyThrow(throwable);
            }
        }

        public final void openUrl(@NotNull String url) {
            Intrinsics.checkNotNullParameter(url, "url");
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                // NEW_TASK is required because the application object, not an activity, starts the
                // intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                // If no installed app can handle the URL, nothing happens.
                if (intent.resolveActivity(SurfApp.getInstance().getPackageManager()) != null) {
                    SurfApp.getInstance().startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Opens the Play Store page, falling back to the web page when no store app can handle it
        public final void openStoreListing(@NotNull String packageName) {
            Intrinsics.checkNotNullParameter(packageName, "packageName");
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Restricting the intent to the Play Store package makes resolveActivity return
                // null when that app is absent, which triggers the web fallback.
                intent.setPackage("com.android.vending");
                intent.setData(Uri.parse("market://details?id=" + packageName));
                if (intent.resolveActivity(SurfApp.getInstance().getPackageManager()) != null) {
                    SurfApp.getInstance().startActivity(intent);
                } else {
                    openUrl("https://play.google.com/store/apps/details?id="
                            + packageName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Rethrows checked exceptions without declaring them
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is unchecked and erased, so the original throwable is thrown as it is.
            // The return type only lets callers write throw sneakyThrow(...).
            throw (T) thrown;
        }
    }

    // Reads the whole stream as UTF-8 text
    @NotNull
    private static String readText(@NotNull InputStream input) throws IOException {
        Intrinsics.checkNotNullParameter(input, "input");
        // available() only sizes the initial buffer; the loop still reads until the end of the
        // stream.
        ByteArrayOutputStream output = new ByteArrayOutputStream(input.available());
        Throwable failure = null;
        try {
            byte[] buffer = new byte[1024];
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                } else {
                    output.write(buffer, 0, read);
                }
            }
            byte[] byteArray = output.toByteArray();
            Intrinsics.checkNotNullExpressionValue(byteArray, "output.toByteArray()");
            // Decoding happens after the full read, so multi-byte characters split across
            // 1024-byte chunks stay intact.
            return new String(byteArray, Charsets.UTF_8);
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            kotlin.io.CloseableKt.closeFinally(output, failure);
        }
    }
}
