/*
 * Draws social posts as list rows: text with links, a reformatted date, retweet and like counts, a
 * user name and a round avatar. It also has a static helper, clickify, that makes the first
 * occurrence of a phrase in a TextView clickable.
 */
package com.dravetor.primeradivision;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

public class TwitterAdapter extends BaseAdapter{


    LayoutInflater inflater;
    public ImageLoader imageLoader;
    private ArrayList<Twit> data;
    private String myurl;
    Context context;


    public TwitterAdapter(Context a, ArrayList<Twit> twits) {

        data = twits;
        imageLoader = new ImageLoader(a);
        context = a;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is its position.
        return i;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null) {
            vi = inflater.inflate(R.layout.twit_item, null);
        }
        Twit t = data.get(position);

        if (t != null) {

            TextView tvText = (TextView)vi.findViewById(R.id.tv_text);
            TextView tvFecha = (TextView)vi.findViewById(R.id.tvFecha);
            TextView tvRetweets = (TextView)vi.findViewById(R.id.tvRetweets);
            TextView tvLikes = (TextView)vi.findViewById(R.id.tvLikes);


            TextView tvUserName = (TextView)vi.findViewById(R.id.tv_username);
            CircleImageView im = (CircleImageView)vi.findViewById(R.id.iv_userimage);
            // The post text is read as HTML before links are added.
            tvText.setText(Html.fromHtml(t.getTwitText()));
            tvRetweets.setText(Long.toString(t.getRetweets()));
            tvLikes.setText(Long.toString(t.getLikes()));
            // This runs after setText because Linkify adds links to the text the view already
            // holds.
            Linkify.addLinks(tvText, Linkify.ALL);
            try {
                // The 'Z' is matched as a literal, not read as a zone, so the time is parsed as UTC
                // and shown in the device's default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                sdf.setLenient(true);
                // No locale is given, so day and month names follow the device's default locale.
                // Output looks like "Mon, Mar 04, 2019 | 14:05:09".
                SimpleDateFormat nuevo_formato = new SimpleDateFormat("EEE, MMM dd, yyyy '|' HH:mm:ss  ");

                String nuevaFecha = nuevo_formato.format(sdf.parse(t.getFecha()));
                tvFecha.setText(nuevaFecha);
            }catch (ParseException px) {
                px.printStackTrace();
            }

            tvUserName.setText(t.getUserName());
            // The avatar is loaded from the post's image URL into the round view.
            imageLoader.DisplayImage(t.getImageUrl(), im);


        }
        return vi;
    }

    public static void clickify(TextView view, final String clickableText,
                                final ClickSpan.OnClickListener listener) {
        CharSequence text = view.getText();
        String string = text.toString();
        ClickSpan span = new ClickSpan(listener);

        // Only the first occurrence gets the span. If the phrase is absent, the method returns
        // before touching the view.
        int start = string.indexOf(clickableText);
        int end = start + clickableText.length();
        if (start == -1) return;

        // Text that is already spannable gets the span in place. Other text is copied into a
        // SpannableString and set back on the view.
        if (text instanceof Spannable) {
            ((Spannable)text).setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            SpannableString s = SpannableString.valueOf(text);
            s.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(s);
        }

        MovementMethod m = view.getMovementMethod();
        // Without LinkMovementMethod the view would not pass taps on to the span.
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
