/*
 * Shows the example sentence pairs for one word and copies a tapped pair to the clipboard.
 * onCreate reads the examples, the translation names and the word name from the arguments bundle.
 * onCreateView removes a trailing article suffix from the word name, passes the word and its
 * translations to examplesAdapter for highlighting, and hides the progress bar. A tap copies
 * "source - target" as plain text and shows it in a Snackbar with a copy icon. newInstance fills
 * only param1 and param2, so the caller has to add the "exampleVideoSTR", "translationNames" and
 * "wordName" keys itself.
 */
package com.garvatec.swen;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class examplesFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Must be non-null by onCreateView, which reads its length without a check.
     */
    String wordName;

    private String mParam1;
    private String mParam2;

    ListView lv;

    /**
     * The empty list is replaced in onCreate by the bundle's "exampleVideoSTR" list whenever
     * arguments are present.
     */
    ArrayList<ExampleSentence> examples = new ArrayList<>();

    ProgressBar exProgressBar;

    String[] translationNames;

    LinearLayout linearLayout;

    /**
     * Read only by onButtonPressed, which does nothing while it is null; onDetach clears it.
     */
    private OnFragmentInteractionListener mListener;

    public examplesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment examplesFragment.
     */
    public static examplesFragment newInstance(String param1, String param2) {
        examplesFragment fragment = new examplesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            // These keys must match the ones the creating code puts into the arguments bundle.
            examples =  getArguments().getParcelableArrayList("exampleVideoSTR");
            translationNames= getArguments().getStringArray("translationNames");
            wordName= getArguments().getString("wordName");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_examples, container, false);


        lv = view.findViewById(R.id.listEx);
        exProgressBar=view.findViewById(R.id.examplesProgressBar);

        //cut der, die, das

        if(wordName.length()>6) {
            // The length > 6 test keeps at least two characters before a five-character suffix.
            // For example, "Haus, das" (9 characters) becomes "Haus", while a six-character name
            // such as "X, die" is left as it is.
            if (wordName.substring(wordName.length()-5,wordName.length()).equals(", die")) {

                wordName = wordName.substring(0, wordName.length()-5);
            }
            else if (wordName.substring(wordName.length()-5,wordName.length()).equals(", der")) {

                wordName = wordName.substring(0, wordName.length()-5);
            }
            else if (wordName.substring(wordName.length()-5,wordName.length()).equals(", das")) {

                wordName = wordName.substring(0, wordName.length()-5);
            }
        }

        examplesAdapter itemsAdapter = new examplesAdapter(getActivity(), examples,wordName,translationNames);


        // Set the adapter on the {@link ListView}
        // so the list can be populated in the user interface
        lv.setAdapter(itemsAdapter);
        // The adapter is filled from an in-memory list, so the progress bar can be hidden as soon
        // as it is set.
        exProgressBar.setVisibility(View.GONE);
        linearLayout = view.findViewById(R.id.examples_linear_lay);


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes the same list object that was given to the adapter, so the
                // tapped row and the copied sentences match.
                ExampleSentence exampleSentence = examples.get(position);
                String clipboard
                        = exampleSentence.getSourceSentence()+" - "+exampleSentence.getTargetSentence();

                copyAction(clipboard);


            }
        });


        return  view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    public void copyAction(String clipboard) {

        // getActivity() is used here and is non-null only while the fragment is attached, which is
        // the case when a list item is clicked.
        ClipboardManager clipboardManager = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("word", clipboard);
        clipboardManager.setPrimaryClip(clip);

        // linearLayout is assigned in onCreateView, so copyAction works only after the view has
        // been created. The icon is placed to the right of the Snackbar's own text view.
        final Snackbar snackbar = Snackbar.make(linearLayout, clipboard, Snackbar.LENGTH_LONG);
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text))
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_content_copy_white_24dp, 0);


        snackbar.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * A host can implement this to receive the Uri that onButtonPressed forwards.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
