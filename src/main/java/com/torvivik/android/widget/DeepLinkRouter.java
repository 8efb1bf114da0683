/*
 * Turns app deep-link strings into navigation. openLink is the entry point: it rejects empty
 * input, posts FINISH_LIVE, tries to hand messaging links to external apps, and otherwise asks
 * buildIntent for an Intent to start. buildIntent matches the URL against fixed prefixes and exact
 * strings and returns one of three results: an Intent to start, a marker Intent with action
 * "no_activity" after doing the work itself, or null when nothing matched or a required parameter
 * was bad. The parse helpers turn a missing or malformed number into 0, which the branches treat
 * as absent.
 */
package com.torvivik.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.cloud.im.data.cache.ImUserManager;
import com.cloud.im.user.IMUser;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.helper.LiveRoomEntry;
import com.torvivik.android.helper.LiveStarter;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.util.activity.ActivityStack;
import com.torvivik.android.ui.adsgetcoin.NineLuckyPanelActivity;
import com.torvivik.android.ui.anchortask.AnchorTaskActivity;
import com.torvivik.android.ui.audio.AudioRoomActivity;
import com.torvivik.android.ui.audio.call.CallManager;
import com.torvivik.android.ui.audio.floatview.AudioFloatManager;
import com.torvivik.android.ui.details.DetailsActivity;
import com.torvivik.android.ui.factmatch.FactMatchActivity;
import com.torvivik.android.ui.home.activity.HomeActivity;
import com.torvivik.android.ui.me.activity.MeEditorActivity;
import com.torvivik.android.ui.me.activity.SingleChoiceActivity;
import com.torvivik.android.ui.message.IMChatActivity;
import com.torvivik.android.ui.pay.PayActivity;
import com.torvivik.android.ui.rank.RankActivity;
import com.torvivik.android.ui.register.activity.AuditPhotoExsampleActivity;
import com.torvivik.android.ui.register.activity.RegisterPhotosActivity;
import com.torvivik.android.ui.subscription.SubscriptionActivity;
import com.torvivik.android.ui.wallets.WalletsActivity;
import com.torvivik.android.video.FUVideoRecordActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DeepLinkRouter {
    /**
     * Uses track=false, so the diamond link records its banner event.
     */
    public static boolean openLink(Context context, String url) {
        return openLink(context, url, false);
    }

    /**
     * Splits the text after the first '?' on '&' and then on '='. Pairs without '=' are skipped, a
     * repeated key keeps its last value, and nothing is URL-decoded. For example,
     * "x?roomid=5&roomtype=2&flag" gives {roomid=5, roomtype=2}, and "a=b=c" keeps only "b".
     */
    private static Map<String,String> parseQuery(@NonNull String url){
        Map<String, String> mapResult = new HashMap<>();

        // With no '?', indexOf gives -1, so queryStart is 0 and the test fails. A trailing '?'
        // makes queryStart equal the length, so an empty map comes back.
        int queryStart = url.indexOf("?") + 1;
        if( queryStart > 0 && queryStart < url.length() ){
            String query = url.substring( queryStart );

            String[] pairs = query.split("&");

            for (String pair : pairs) {
                String[] keyValue = pair.split("=");
                if( keyValue.length >= 2 ) {
                    mapResult.put(keyValue[0], keyValue[1]);
                }
            }
        }

        return mapResult;
    }

    /**
     * Only the first query pair is checked, and its key must be exactly "uid": "?uid=42&x=1" gives
     * 42, while "?x=1&uid=42" gives 0. With no '?', the whole URL is treated as the query, and any
     * non-numeric value also gives 0.
     */
    private static long parseUid(@NonNull String url) {
        String uid = url.substring(url.indexOf("?") + 1);
        if (TextUtils.isEmpty(uid)) {
            return 0;
        }
        String[] uids = uid.split("&")[0].split("=");
        if (uids.length < 2) {
            return 0;
        }
        if ("uid".equals(uids[0])) {
            try {
                return Long.parseLong(uids[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return 0;
    }

    /**
     * Long.parseLong throws on null or on text that is not a number, such as a missing map entry.
     * In both cases this logs the error and returns 0, which the joinroom branch rejects.
     */
    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Follows the same rule as parseLong, so a missing or malformed roomtype becomes 0.
     */
    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static Intent buildIntent(Context context, String url) {
        return buildIntent(context, url, false);
    }

    /**
     * Tests run top to bottom and the first match wins. Branches for exact paths use equals, so
     * "/im/like" passes the "/im" test and reaches its own branch. track only stops the diamond
     * link from recording its event.
     */
    public static Intent buildIntent(Context context, String url, boolean track) {
        if (url.startsWith("gaga://gaga.live/")) {
            // 38 is the length of each browser prefix, so substring(38) leaves just the target
            // URL. A prefix with nothing after it falls through to null.
            if (url.startsWith("gaga://gaga.live/external/browser?url=")) {
                if (url.length() > 38) {
                    return WebViewManager.createBrowserIntent(context, url.substring(38));
                }
            } else if (url.startsWith("gaga://gaga.live/internal/browser?url=")) {
                if (url.length() > 38) {
                    return WebViewManager.createWebViewIntent(context, url.substring(38), "");
                }
            } else if (url.startsWith("gaga://gaga.live/me/edit")) {
                return MeEditorActivity.newIntent(context);
            } else if (url.startsWith("gaga://gaga.live/me/album")) {
                return RegisterPhotosActivity.createIntent(context, 1);
            } else if (url.startsWith("gaga://gaga.live/nearby")) {
                return HomeActivity.createStartIntent(context, 1);
            } else if (url.startsWith("gaga://gaga.live/luckyspin")) {
                // The activity is started here, and the marker Intent tells openLink to report
                // success without starting anything else.
                NineLuckyPanelActivity.start(context);
                return new Intent("no_activity");
            } else if (url.startsWith("gaga://gaga.live/video/record")) {
                return FUVideoRecordActivity.createIntent(context);
            } else if (url.startsWith("gaga://gaga.live/image/check?url=")) {
                return AuditPhotoExsampleActivity.createIntent(context,
                        url.substring("gaga://gaga.live/image/check?url=".length()));
            } else if (url.startsWith("gaga://gaga.live/rank")) {
                return RankActivity.createIntent(context);
            }  else if (url.startsWith("gaga://gaga.live/vip")) {
                return SubscriptionActivity.createIntent(context);
            }else if (url.startsWith("gaga://gaga.live/diamond")) {
                // track=true skips the "gems_banner" event, for example when the caller records it
                // some other way.
                if (!track) {
                    EventTracker.getInstance().trackEvent("gems_banner");
                }
                return PayActivity.createIntent(context);
            }else if (url.contains("gaga://gaga.live/profile?uid=")){
                long uid = parseUid(url);
                if (uid > 0L) {
                    return DetailsActivity.buildIntent(context,uid,1005);
                }
            }
            else if (url.startsWith("gaga://gaga.live/tag")) {
                return SingleChoiceActivity.newIntent(context);
            } else if (url.equals("gaga://gaga.live/im")) {
                return HomeActivity.createTypeIntent(context, "chat");
            } else if (url.startsWith("gaga://gaga.live/im/like")) {
                return HomeActivity.createTypeIntent(context, "like");
            } else if (url.startsWith("gaga://gaga.live/im/chat?uid=")) {
                long uid = parseUid(url);
                if (uid > 0) {
                    // The chat screen needs a cached user object. If none is cached for this uid,
                    // the result is null and openLink returns false.
                    IMUser user = ImUserManager.getInstance().getUser(uid);
                    if (user != null) {
                        return IMChatActivity.createIntent(context, uid, user);
                    }
                }
            } else if (url.equals("gaga://gaga.live/wallet")) {
                // Posts a user-info refresh event first, then builds the wallet Intent from the
                // application context.
                EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
                return WalletsActivity.createIntent(SocialApplication.getAppContext());
            }  else if (url.equals("gaga://gaga.live/update_account")) {
                EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
                return new Intent("no_activity");
            }else if (url.equals("gaga://gaga.live/silvercoin")) {
                EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
                return WalletsActivity.createIntent(SocialApplication.getAppContext(), true);
            } else if (url.equals("gaga://gaga.live/createroom")) {
                // Opening one's own room needs a FragmentManager, taken from the top activity. If
                // that activity is not an AppCompatActivity nothing opens, but the marker still
                // makes openLink return true.
                final ActivityStack instance = ActivityStack.getInstance();
                Activity last = instance.getTopActivity();
                if (last instanceof AppCompatActivity) {
                    LiveRoomEntry.getInstance().enterOwnRoom(((AppCompatActivity) last).getSupportFragmentManager());
                }
                return new Intent("no_activity");
            } else if (url.startsWith("gaga://gaga.live/joinroom?")) {
                final Map<String, String> querys = parseQuery(url);
                // For example, "joinroom?roomid=88&roomtype=1" opens room 88 of type 1. A missing
                // or malformed value parses to 0 and the link gives null.
                final long roomId = parseLong(querys.get("roomid"));
                final int roomType = parseInt(querys.get("roomtype"));
                if (roomId > 0 && roomType > 0) {
                    // Hangs up any floating audio session that is showing and dismisses the float
                    // window before the new room opens.
                    if (AudioFloatManager.getInstance().isShowing()) {
                        CallManager.hangUp(AudioFloatManager.getInstance().getStreams());
                    }
                    AudioFloatManager.getInstance().dismiss(false);
                    return AudioRoomActivity.createRoomIntent(context, roomId, roomType);
                }
            } else if (url.startsWith("gaga://gaga.live/whatsapp")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage("com.whatsapp");
                // When the context is not an Activity, FLAG_ACTIVITY_NEW_TASK is needed to start
                // an activity from it.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return new Intent("no_activity");
            } else if (url.equals("gaga://gaga.live/upload/audio")) {
                //上传语音入口
                return HomeActivity.createTypeIntent(context, "me_audio");
            } else if (url.equals("gaga://gaga.live/live/feed")) {
                return HomeActivity.createTypeIntent(context, "live");
            } else if (url.equals("gaga://gaga.live/start/live")) {
                LiveStarter.getInstance().startLive();
                return new Intent("no_activity");
            } else if (url.equals("gaga://gaga.live/fact/match")) {
                return FactMatchActivity.newIntent(context);
            } else if (url.equals("gaga://gaga.live/anchortask")) {
                //主播任务列表
                return AnchorTaskActivity.createIntent(context);
            }
        }
        // null means the link is unknown or a required parameter was missing or invalid.
        return null;
    }

    /**
     * Returns true when the link was handed off or handled, and false for empty input or a link
     * nobody handled.
     */
    public static boolean openLink(Context context, String url, boolean track) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // FINISH_LIVE is posted for every non-empty URL, before anyone knows whether it matches.
        EventBus.getDefault().post("FINISH_LIVE");
        // Short-domain links are rewritten to the long domain and then tried three ways: first one
        // named app package, then a second, then any handler. Each failure falls through to the
        // next. If all three fail, buildIntent gets the https URL, matches nothing and returns
        // null.
        if (url.startsWith("https://t.me/") || url.startsWith("https://telegram.me/")) {
            url = url.replace("https://t.me/", "https://telegram.me/");
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage("org.thunderdog.challegram");
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            } catch (Exception e1) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage("org.telegram.messenger");
                    if (!(context instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        if (!(context instanceof Activity)) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        return true;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }

        final Intent intent = buildIntent(context, url, track);
        if (null != intent) {
            // A marker action means the branch has already done its work, so there is nothing to
            // start.
            if (!"no_activity".equals(intent.getAction())) {
                context.startActivity(intent);
            }
            return true;
        }

        return false;
    }
}
