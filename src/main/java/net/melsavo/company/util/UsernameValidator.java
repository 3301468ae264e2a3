/*
 * Mixes unrelated helpers: username validation against mobile or email patterns, price and address
 * text, timeline image sizes derived from screen density, and the app's version name. The size
 * helpers read a static density that init must set first; until then it is 1.
 */
package net.melsavo.company.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import java.io.File;
import java.util.regex.Pattern;

import net.melsavo.company.R;
import net.melsavo.company.gift.ReceiverAddress;
import net.melsavo.company.gift.Region;
import net.melsavo.company.share.Timeline;
import net.melsavo.company.share.activity.DetailAdapter;
import net.melsavo.company.share.activity.TimelineAdapter;

public final class UsernameValidator {

    /**
     * Eleven digits, the first of which is 1.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /**
     * A local part of word characters, dots, plus signs or hyphens, then a domain with at least
     * one dot-separated label after the first.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private static float density = 1f;

    private UsernameValidator() {
    }

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static void prepareDirectory(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static boolean isValid(String username) {
        return username != null && (MOBILE.matcher(username).matches() || EMAIL.matcher(username).matches());
    }

    public static SpannableString formatPrice(Context context, int money, int points, boolean highlight) {
        SpannableString text = new SpannableString(priceText(context, money, points));
        if (highlight) {
            text.setSpan(new ForegroundColorSpan(Color.RED), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    public static String formatPrice(Context context, int money, int points) {
        return priceText(context, money, points);
    }

    private static String priceText(Context context, int money, int points) {
        String moneyText = context.getString(R.string.price_money_foundation, MoneyUtils.format(money));
        String pointsText = context.getString(R.string.price_points_foundation, points);
        // If points are zero or less, only the money shows, even a zero amount. Otherwise money
        // and points are joined by +, or points show alone when money is zero or less.
        if (points <= 0) {
            return moneyText;
        }
        return money > 0 ? moneyText + "+" + pointsText : pointsText;
    }

    public static String formatAddress(Context context, ReceiverAddress address) {
        if (address == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        // Province, city and area names and the street address are joined with no separator; null
        // regions or names are skipped.
        for (Region region : new Region[] {address.getProvince(), address.getCity(), address.getArea()}) {
            if (region != null && region.getName() != null) {
                text.append(region.getName());
            }
        }
        if (address.getAddress() != null) {
            text.append(address.getAddress());
        }
        return text.toString();
    }

    private static int contentWidth(int screenWidth) {
        // Screen width less 70 dp; for example, 1080 px at density 3 gives 1080 - 210 = 870.
        return screenWidth - Math.round(70 * density);
    }

    public static int getSingleImageSize(int screenWidth) {
        // Two thirds of the content width; 870 gives 580.
        return contentWidth(screenWidth) * 2 / 3;
    }

    public static int getGridImageSize(int screenWidth) {
        // Three columns with two gaps; at density 3 each gap is 12, so (870 - 24) / 3 = 282.
        return (contentWidth(screenWidth) - 2 * getGridSpacing(screenWidth)) / 3;
    }

    public static int getGridSpacing(int screenWidth) {
        return Math.round(4 * density);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string when the package manager does not know this package name.
            return "";
        }
    }

    public static TimelineAdapter.PageHelper bindPageHelper(View contentView, DetailAdapter adapter, boolean withComments) {
        return new TimelineAdapter.PageHelper(contentView, adapter);
    }

    public static void refreshPageHelper(Context context, TimelineAdapter.PageHelper helper, Timeline timeline,
            DetailAdapter adapter, boolean withComments) {
        adapter.setTimeline(timeline);
        adapter.notifyDataSetChanged();
    }
}
