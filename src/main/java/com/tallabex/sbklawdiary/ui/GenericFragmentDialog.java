/*
 * Shows the same generic_dialog layout as a support-library DialogFragment, with an optional icon
 * beside the title. Its fields start at -1 ("none") and are filled by the void
 * GenericFragmentDialog method. That method also sets a no-title style, which only takes effect if
 * it runs before the fragment creates its dialog, so it must be called before the fragment is
 * shown. onCreateView reads the fields to build the view, and onClick maps the pressed button to a
 * ButtonType for IGenericDialogListener. That interface is also used by GenericActivityDialog.
 */
package com.tallabex.sbklawdiary.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallabex.sbklawdiary.R;

public class GenericFragmentDialog extends DialogFragment implements View.OnClickListener
{
    /**
     * A value that no real resource id takes, used by both dialog classes to mark a button, title
     * or icon as absent.
     */
    public static final int INVALID_RESOURCE_ID = -1;

    /**
     * This is declared with a void return, so it is an ordinary method and not a constructor; the
     * fields stay at their defaults (no title, icon or buttons) until it is called.
     */
    public void GenericFragmentDialog(Context context, IGenericDialogListener listener, int dialogId, int titleImage, int titleText, View dialogBody,
                                       int buttonYes, int buttonNo, int buttonNeutral)
    {
        _titleText = titleText;
        _listener = listener;
        _dialogId = dialogId;
        _titleImage = titleImage;
        _dialogBody = dialogBody;
        _buttonYes = buttonYes;
        _buttonNo = buttonNo;
        _buttonNeutral = buttonNeutral;

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogThemeNoTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mainView = inflater.inflate(R.layout.generic_dialog, container);

        Button buttonYes = (Button) mainView.findViewById(R.id.button_yes);
        Button buttonNo = (Button) mainView.findViewById(R.id.button_no);
        Button buttonNeutral = (Button) mainView.findViewById(R.id.button_neutral);

        if (null != buttonYes)
        {
            if (INVALID_RESOURCE_ID == _buttonYes)
            {
                buttonYes.setVisibility(View.GONE);
            }
            else
            {
                buttonYes.setText(_buttonYes);
                buttonYes.setOnClickListener(this);
            }
        }

        if (null != buttonNo)
        {
            if (INVALID_RESOURCE_ID == _buttonNo)
            {
                buttonNo.setVisibility(View.GONE);
                mainView.findViewById(R.id.button_no_divider).setVisibility(View.GONE);
            }
            else
            {
                buttonNo.setText(_buttonNo);
                buttonNo.setOnClickListener(this);
            }
        }

        if (null != buttonNeutral)
        {
            if (INVALID_RESOURCE_ID == _buttonNeutral)
            {
                buttonNeutral.setVisibility(View.GONE);
                mainView.findViewById(R.id.button_neutral_divider).setVisibility(View.GONE);
            }
            else
            {
                buttonNeutral.setText(_buttonNeutral);
                buttonNeutral.setOnClickListener(this);
            }
        }

        TextView title = (TextView) mainView.findViewById(R.id.dialog_title_text);
        if (null != title)
        {
            // Unlike the activity dialog, the title here can come only from a resource id.
            if (INVALID_RESOURCE_ID == _titleText)
            {
                title.setVisibility(View.GONE);
            }
            else
            {
                title.setText(_titleText);
            }

            // The icon is drawn at the start of the title, and 0 for the other three sides means
            // no drawable. It is set even when the title is hidden.
            if (INVALID_RESOURCE_ID != _titleImage) title.setCompoundDrawablesWithIntrinsicBounds(_titleImage, 0, 0, 0);
        }

        RelativeLayout dialogBody = (RelativeLayout) mainView.findViewById(R.id.dialog_body);
        if (null != title)
        {
            // With no body view the body container is hidden, whereas the activity dialog leaves
            // it empty but visible.
            if (null == _dialogBody)
            {
                dialogBody.setVisibility(View.GONE);
            }
            else
            {
                dialogBody.addView(_dialogBody);
            }
        }

        return mainView;
    }

    @Override
    public void onClick(View v)
    {
        IGenericDialogListener.ButtonType selectedButton = IGenericDialogListener.ButtonType.EButtonNeutral;

        if (v.getId() == R.id.button_yes)
        {
            selectedButton = IGenericDialogListener.ButtonType.EButtonYes;
        }

        else if (v.getId() == R.id.button_no)
        {
            selectedButton = IGenericDialogListener.ButtonType.EButtonNo;
        }

        // As in the activity dialog, nothing is reported and the dialog is not dismissed unless a
        // listener was set.
        if (null != _listener)
        {
            _listener.onButtonClick(_dialogId, selectedButton);
            dismiss();
        }
    }

    /**
     * The callback contract shared by both dialog classes; ButtonType names which of the three
     * buttons was pressed.
     */
    public interface IGenericDialogListener
    {
        public enum ButtonType
        {
            EButtonYes, EButtonNo, EButtonNeutral
        }

        /**
         * Gets the id the dialog was built with, so one listener can serve several dialogs.
         */
        public boolean onButtonClick(int dialogId, ButtonType buttonId);

        public boolean onTouchEvent(MotionEvent event);
    }

    IGenericDialogListener _listener;
    /**
     * This defaults to 0, not -1, until the setup method assigns it.
     */
    int _dialogId;
    int _titleText = INVALID_RESOURCE_ID;
    int _titleImage = INVALID_RESOURCE_ID;
    int _buttonYes = INVALID_RESOURCE_ID;
    int _buttonNo = INVALID_RESOURCE_ID;
    int _buttonNeutral = INVALID_RESOURCE_ID;
    View _dialogBody;
}
