/*
 * Lets a signed-in user send a home, draw or away prediction for one match. onClick reads the
 * token and userid stored in the "pronosticador" preferences. With no token it opens
 * LoginActivity; otherwise it maps the tapped button to 0, 1 or 2 and runs sendPronostico on a new
 * thread behind a progress dialog. sendPronostico calls sendprediction.php and posts returnOK or
 * returnError, which close the dialog and show a toast. On "register_complete" it also stores the
 * returned userid and the token in the same preferences.
 */
package com.dravetor.primeradivision;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONObject;

public class PartidoPronosticos extends MyFragment implements
        android.view.View.OnClickListener {

    ProgressDialog pd;

    JSONParser jParser = new JSONParser();
    LinearLayout botones;
    LinearLayout pronosticador;

    private String token;
    private int userid;
    int partido = 0;
    /**
     * Holds the last choice between taps and starts at 1. A view id that matches no case keeps the
     * previous value.
     */
    int pronostico = 1;

    public ImageLoader imageLoader;

    public static PartidoPronosticos newInstance(String text, int partido) {
        PartidoPronosticos f = new PartidoPronosticos();

        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putString("msg", text);
        // Only the match number is read back, in onCreateView.
        args.putInt("partido", partido);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.incidencias_pronostico_fragment,
                container, false);

        partido = getArguments().getInt("partido", 0);


        Button btnlocal = (Button) v.findViewById(R.id.btnLocal);
        Button btnempate = (Button) v.findViewById(R.id.btnEmpate);
        Button btnvisita = (Button) v.findViewById(R.id.btnVisita);

        btnlocal.setOnClickListener(this);
        btnempate.setOnClickListener(this);
        btnvisita.setOnClickListener(this);
        SharedPreferences prefs = getActivity().getSharedPreferences(
                "pronosticador", Context.MODE_PRIVATE);

        pronosticador=(LinearLayout)v.findViewById(R.id.llPronostico);

        // Read again at each tap, since the user may sign in meanwhile. An empty token means not
        // logged in.
        token=prefs.getString("token","");
        userid=prefs.getInt("userid", 0);

        return v;
    }

    // Create runnable for posting
    final Runnable returnOK = new Runnable() {
        @Override
        public void run() {

            // The answer may come after the user has left the page.
            if (!isAdded()) return;
            pd.dismiss();
            Toast.makeText(getActivity(), "Pronostico Enviado",
                    Toast.LENGTH_SHORT).show();

        }
    };

    // Create runnable for posting
    final Runnable returnError = new Runnable() {
        @Override
        public void run() {

            // The answer may come after the user has left the page.
            if (!isAdded()) return;
            pd.dismiss();
            Toast.makeText(getActivity(), "Error enviando datos",
                    Toast.LENGTH_SHORT).show();

        }
    };

    @Override
    public void onClick(View v) {

        SharedPreferences prefs = getActivity().getSharedPreferences("pronosticador", Context.MODE_PRIVATE);
        token=prefs.getString("token","");
        userid=prefs.getInt("userid", 0);
        if(token.isEmpty()){

            // Request code 555. No prediction is sent on this tap.
            startActivityForResult(new Intent(getActivity(),LoginActivity.class),555);

        }else{

            // btnLocal gives 0, btnEmpate 1 and btnVisita 2.
            switch (v.getId()) {
                case R.id.btnLocal:
                    pronostico = 0;

                    break;
                case R.id.btnEmpate:
                    pronostico = 1;
                    break;
                case R.id.btnVisita:
                    pronostico = 2;
                    break;
            }
            // The runnable reads the fields partido, userid, pronostico and token when it runs,
            // not when it is made. A second tap before then can change what the first thread
            // sends.
            Runnable r = new Runnable() {
                @Override
                public void run() {

                    sendPronostico(partido, userid, pronostico, token);

                }
            };
            Thread t = new Thread(r, "MagentoBackground");
            // pd is replaced on each tap. returnOK and returnError dismiss whichever dialog the
            // field holds when they run.
            pd = ProgressDialog.show(getActivity(), "Enviando datos",
                    "Por favor espere");

            t.start();
        }
    }

    /**
     * Runs on the worker thread. Every path posts exactly one of returnOK or returnError, unless
     * the page has been left.
     */
    private void sendPronostico(int partido, int userid, int pronostico,
                                String token) {
        try {

            // The token also goes to the field, because the register branch saves this.token.
            this.token=token;
            // preparing request parameters
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("match", Integer
                    .toString(partido));

            params
                    .put("userid", Integer
                            .toString(userid));
            params
                    .put("prediction", Integer
                            .toString(pronostico));
            params.put("token", this.token);

            params.put("model", new Utils()
                    .getDeviceName());

            // getting JSON Object
            JSONObject json = jParser.makeHttpRequest(Utils.APIBASE
                    + "sendprediction.php", "GET", params);


            // A missing "status" or "userid" throws, and the catch below posts returnError.
            String status = json.getString("status");
            // Read for every status, before the status is checked. A reply of "ok" without
            // "userid" therefore ends in returnError.
            this.userid = json.getInt("userid");
            // check json status
            if (status.equalsIgnoreCase("register_complete")) {

                SharedPreferences prefs = this.getActivity()
                        .getSharedPreferences("pronosticador", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();

                editor.putInt("userid", this.userid);
                editor.putString("token", this.token);

                // The toast is posted before commit(). commit() writes synchronously on this
                // worker thread. A page that has been left has no activity to post to.
                runOnUiThread(returnOK);

                editor.commit();

            } else {
                if (status.equalsIgnoreCase("ok"))
                    runOnUiThread(returnOK);
                else {
                    // Any status other than "register_complete" or "ok", compared ignoring case,
                    // counts as a failure.
                    runOnUiThread(returnError);
                }
            }



        } catch (Exception e) {
            e.printStackTrace();

            // Any exception, including a failed request or a missing key, shows the error toast.
            runOnUiThread(returnError);

        }
    }

}
