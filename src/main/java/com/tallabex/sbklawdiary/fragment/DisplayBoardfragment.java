/*
 * Shows a layout of tappable labels, and a tap on any of them opens DisplayWeb with one fixed web
 * address passed as the "url" extra. onCreateView inflates the layout, finds each label by id and
 * gives it a click listener that builds the Intent and starts the activity through the host. The
 * labels share no state beyond the fields that hold them. Of the twenty-three addresses, eighteen
 * are the same page with only its state query value changed and five point at separate hosts, so a
 * change to the shared page means editing eighteen strings.
 */
package com.tallabex.sbklawdiary.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.activity.DisplayWeb;

public class DisplayBoardfragment extends Fragment {

    /**
     * Set in onCreateView and used there only to attach listeners; each new onCreateView call
     * points them at the views of the newly inflated layout.
     */
    TextView mphc,dhc,ahc,lhc,bhc,bahc,auhc,nhc,gohc,chc,cahc,phc,hhc,ghc,guhc,hihc,mhc,mahc,puhc,rahc,uhc,dhhc,kahc;
   /**
    * Root of the inflated layout, used for every findViewById and returned to the framework.
    */
   View rootview;


    /**
     * Adds nothing to Fragment.onCreate; the fragment reads no arguments and keeps no saved state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    /**
     * Inflates with attachToRoot false because the framework adds the returned view to the
     * container itself, then wires every label with the same three steps.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_display_boardfragment, container, false);

        // findViewById gives null when the id is not in this layout, and the next line would then
        // throw NullPointerException, so every id used below must exist in
        // fragment_display_boardfragment.
        mphc=(TextView)rootview.findViewById(R.id.mphc);
        mphc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local Intent reuses the label's name and shadows the field inside this
                // method only, so the field still refers to the TextView.
                Intent mphc = new Intent(getActivity(),DisplayWeb.class);
                // The address travels under the key "url" and every listener below uses the same
                // key, so renaming it means changing all twenty-three blocks.
                mphc.putExtra("url","http://117.239.39.54/mphc/online-display-board/");
                // Started through the host activity rather than the fragment; no result is
                // requested, so nothing comes back to this fragment.
                getActivity().startActivity(mphc);
            }
        });
        // Each block from here repeats the first: find the label, attach a listener, start
        // DisplayWeb with that label's own address.
        dhc=(TextView)rootview.findViewById(R.id.dhc);
        dhc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dhc = new Intent(getActivity(),DisplayWeb.class);
                // The state value is a plain lowercase word, so it goes straight into the query
                // string without any URL encoding.
                dhc.putExtra("url","https://lawdiary.example/law/display-board.php?state=delhi");
                getActivity().startActivity(dhc);
            }
        });
        ahc=(TextView)rootview.findViewById(R.id.ahc);
        ahc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ahc = new Intent(getActivity(),DisplayWeb.class);
                ahc.putExtra("url","https://lawdiary.example/law/display-board.php?state=allahabad");
                getActivity().startActivity(ahc);
            }
        });
        lhc=(TextView)rootview.findViewById(R.id.lhc);
        lhc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent lhc = new Intent(getActivity(),DisplayWeb.class);
                lhc.putExtra("url","https://lawdiary.example/law/display-board.php?state=lucknow");
                getActivity().startActivity(lhc);
            }
        });
        bhc=(TextView)rootview.findViewById(R.id.bhc);
        bhc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent bhc = new Intent(getActivity(),DisplayWeb.class);
                bhc.putExtra("url","https://lawdiary.example/law/display-board.php?state=bombay");
                getActivity().startActivity(bhc);
            }
        });
        bahc=(TextView)rootview.findViewById(R.id.bahc);
        bahc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent bahc = new Intent(getActivity(),DisplayWeb.class);
                bahc.putExtra("url","https://lawdiary.example/law/display-board.php?state=bengaluru");
                getActivity().startActivity(bahc);
            }
        });
        auhc=(TextView)rootview.findViewById(R.id.auhc);
        auhc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent auhc = new Intent(getActivity(),DisplayWeb.class);
                auhc.putExtra("url","https://lawdiary.example/law/display-board.php?state=aurangabad");
                getActivity().startActivity(auhc);
            }
        });
        nhc=(TextView)rootview.findViewById(R.id.nhc);
        nhc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nhc = new Intent(getActivity(),DisplayWeb.class);
                nhc.putExtra("url","https://lawdiary.example/law/display-board.php?state=nagpur");
                getActivity().startActivity(nhc);
            }
        });
        gohc=(TextView)rootview.findViewById(R.id.gohc);
        gohc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gohc = new Intent(getActivity(),DisplayWeb.class);
                gohc.putExtra("url","https://lawdiary.example/law/display-board.php?state=goa");
                getActivity().startActivity(gohc);
            }
        });
        chc=(TextView)rootview.findViewById(R.id.chc);
        chc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent chc = new Intent(getActivity(),DisplayWeb.class);
                chc.putExtra("url","https://lawdiary.example/law/display-board.php?state=chhattisgarh");
                getActivity().startActivity(chc);
            }
        });
        cahc=(TextView)rootview.findViewById(R.id.cahc);
        cahc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cahc = new Intent(getActivity(),DisplayWeb.class);
                cahc.putExtra("url","https://lawdiary.example/law/display-board.php?state=calcutta");
                getActivity().startActivity(cahc);
            }
        });
        phc=(TextView)rootview.findViewById(R.id.phc);
        phc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent phc = new Intent(getActivity(),DisplayWeb.class);
                // Like the first label, this one skips the shared page and opens a separate host
                // directly.
                phc.putExtra("url","http://patnahighcourt.gov.in/odb/");
                getActivity().startActivity(phc);
            }
        });
        hhc=(TextView)rootview.findViewById(R.id.hhc);
        hhc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent hhc = new Intent(getActivity(),DisplayWeb.class);
                hhc.putExtra("url","http://hc.tap.nic.in/Hcdbs/displayboard.jsp");
                getActivity().startActivity(hhc);
            }
        });
        ghc=(TextView)rootview.findViewById(R.id.ghc);
        ghc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ghc = new Intent(getActivity(),DisplayWeb.class);
                ghc.putExtra("url","http://www.ghcdisplay.in/");
                getActivity().startActivity(ghc);
            }
        });
        guhc=(TextView)rootview.findViewById(R.id.guhc);
        guhc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent guhc = new Intent(getActivity(),DisplayWeb.class);
                // Back on the shared page between two direct addresses; the blocks are not grouped
                // by host, so check each string when changing the shared page.
                guhc.putExtra("url","https://lawdiary.example/law/display-board.php?state=gujarat");
                getActivity().startActivity(guhc);
            }
        });
        hihc=(TextView)rootview.findViewById(R.id.hihc);
        hihc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent hihc = new Intent(getActivity(),DisplayWeb.class);
                // The last of the five direct addresses; all the remaining labels use the shared
                // page.
                hihc.putExtra("url","http://164.100.138.228/casest/screen/hcscreen.php");
                getActivity().startActivity(hihc);
            }
        });
        mhc=(TextView)rootview.findViewById(R.id.mhc);
        mhc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mhc = new Intent(getActivity(),DisplayWeb.class);
                mhc.putExtra("url","https://lawdiary.example/law/display-board.php?state=madras");
                getActivity().startActivity(mhc);
            }
        });
        mahc=(TextView)rootview.findViewById(R.id.mahc);
        mahc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mahc = new Intent(getActivity(),DisplayWeb.class);
                mahc.putExtra("url","https://lawdiary.example/law/display-board.php?state=madurai");
                getActivity().startActivity(mahc);
            }
        });
        puhc=(TextView)rootview.findViewById(R.id.puhc);
        puhc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent puhc = new Intent(getActivity(),DisplayWeb.class);
                puhc.putExtra("url","https://lawdiary.example/law/display-board.php?state=punjab");
                getActivity().startActivity(puhc);
            }
        });
        rahc=(TextView)rootview.findViewById(R.id.rahc);
        rahc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent rahc = new Intent(getActivity(),DisplayWeb.class);
                rahc.putExtra("url","https://lawdiary.example/law/display-board.php?state=rajasthan");
                getActivity().startActivity(rahc);
            }
        });
        uhc=(TextView)rootview.findViewById(R.id.uhc);
        uhc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent uhc = new Intent(getActivity(),DisplayWeb.class);
                uhc.putExtra("url","https://lawdiary.example/law/display-board.php?state=uttarakhand");
                getActivity().startActivity(uhc);
            }
        });
        dhhc=(TextView)rootview.findViewById(R.id.dhhc);
        dhhc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dhhc = new Intent(getActivity(),DisplayWeb.class);
                dhhc.putExtra("url","https://lawdiary.example/law/display-board.php?state=dharwad");
                getActivity().startActivity(dhhc);
            }
        });
        // Adding a label takes one more id in the layout, one more field in the declaration above
        // and one more block like this before the return.
        kahc=(TextView)rootview.findViewById(R.id.kahc);
        kahc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent kahc = new Intent(getActivity(),DisplayWeb.class);
                kahc.putExtra("url","https://lawdiary.example/law/display-board.php?state=kalaburagi");
                getActivity().startActivity(kahc);
            }
        });
        // Returned unattached; the framework places it in the container.
        return rootview;
    }



    /**
     * Only defers to Fragment; no reference to the context is kept, so onDetach has nothing to
     * clear.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }
}
