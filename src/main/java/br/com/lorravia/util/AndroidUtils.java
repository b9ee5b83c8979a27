package br.com.lorravia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

/**
 * Helpers shared by the screens: network check, password and token hashing, picture bytes and the
 * app's popups.
 */
public class AndroidUtils {

    /**
     * When set, the popup's button opens this link (the store page of a newer version).
     */
    private String url;

    public AndroidUtils() {
    }

    public AndroidUtils(String url) {
        this.url = url;
    }

    public static boolean isNetworkAvailable(Context contexto) {
        ConnectivityManager cm = (ConnectivityManager) contexto.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * One-way MD5 hash as lowercase hex text; the same text always gives the same hash.
     */
    public static String criptografar(String texto) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest(texto.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static byte[] getBitmapAsByteArray(Bitmap bitmap) {
        ByteArrayOutputStream saida = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, saida);
        return saida.toByteArray();
    }

    public void popup(Activity activity, WindowManager windowManager, int titulo, int mensagem, int icone, String extra) {
        popup(activity, windowManager, titulo, activity.getString(mensagem), icone, extra);
    }

    /**
     * Shows a dialog with the icon, title and message, followed by the extra text when given.
     */
    public void popup(final Activity activity, WindowManager windowManager, int titulo, String mensagem, int icone, String extra) {
        if (extra != null) {
            mensagem += "\n\n" + extra;
        }
        new AlertDialog.Builder(activity)
                .setIcon(icone)
                .setTitle(titulo)
                .setMessage(mensagem)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (url != null) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    }
                })
                .show();
    }
}
