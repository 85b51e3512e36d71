/*
 * Builds a full-window dialog from the generic_dialog layout, shows only the buttons and title it
 * was given, and places a caller's view in its body. The two public constructors store the
 * settings, and onCreate reads them to set up the inflated layout, so they must be in place before
 * the dialog is first shown. A click on a visible button is turned into a ButtonType and passed to
 * the listener with the dialog id, and then the dialog closes.
 */
package com.tallabex.sbklawdiary.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tallabex.sbklawdiary.R;

public class GenericActivityDialog extends Dialog implements View.OnClickListener
{
    View _dialogBody;

    GenericFragmentDialog.IGenericDialogListener _listener = null;
    String _titleText = null;
    /**
     * Handed back to the listener unchanged, so one listener can tell several dialogs apart.
     */
    int _dialogId = -1;
    /**
     * INVALID_RESOURCE_ID (-1) means "none" for these ids; the protected constructors leave every
     * one at -1, so such a dialog shows no buttons and no title.
     */
    int _titleTextId = GenericFragmentDialog.INVALID_RESOURCE_ID;
    int _buttonYes = GenericFragmentDialog.INVALID_RESOURCE_ID;
    int _buttonNo = GenericFragmentDialog.INVALID_RESOURCE_ID;
    int _buttonNeutral = GenericFragmentDialog.INVALID_RESOURCE_ID;

    protected GenericActivityDialog(Context context)
    {
        super(context);
    }

    protected GenericActivityDialog(Context context, int theme)
    {
        super(context, theme);
    }

    public GenericActivityDialog(Context context, GenericFragmentDialog.IGenericDialogListener listener, int dialogId, int titleText,
            int buttonYes, int buttonNo, int buttonNeutral,
            View dialogBody)
    {
        // This constructor, which takes a title resource id, uses the translucent platform theme,
        // while the one taking a title string uses the app's own no-title style.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        _titleTextId = titleText;
        _listener = listener;
        _dialogId = dialogId;
        _buttonYes = buttonYes;
        _buttonNo = buttonNo;
        _buttonNeutral = buttonNeutral;
        _dialogBody = dialogBody;
    }

    public GenericActivityDialog(Context context, GenericFragmentDialog.IGenericDialogListener listener, int dialogId, String titleText, int buttonYes, int buttonNo, int buttonNeutral,
            View dialogBody)
    {
        super(context, R.style.DialogThemeNoTitle);
        _titleText = titleText;
        _listener = listener;
        _dialogId = dialogId;
        _buttonYes = buttonYes;
        _buttonNo = buttonNo;
        _buttonNeutral = buttonNeutral;
        _dialogBody = dialogBody;
    }

    protected GenericActivityDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
    }

    @Override
    @SuppressLint("InflateParams")
    protected void onCreate(Bundle savedInstanceState)
    {
        // The window feature has to be requested before setContentView below, because Android
        // throws if a feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // There is no parent yet, so the layout is inflated with null and its root layout params
        // are dropped; the lint warning is suppressed for this.
        View mainView = getLayoutInflater().inflate(R.layout.generic_dialog, null);

        Button buttonYes = (Button) mainView.findViewById(R.id.button_yes);
        Button buttonNo = (Button) mainView.findViewById(R.id.button_no);
        Button buttonNeutral = (Button) mainView.findViewById(R.id.button_neutral);

        if (null != buttonYes)
        {
            // A hidden button gets no click listener, so it can never report a choice.
            if (GenericFragmentDialog.INVALID_RESOURCE_ID == _buttonYes)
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
            if (GenericFragmentDialog.INVALID_RESOURCE_ID == _buttonNo)
            {
                // The divider next to this button is hidden with it; the yes button has no divider
                // to hide.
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
            if (GenericFragmentDialog.INVALID_RESOURCE_ID == _buttonNeutral)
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

        // dialog title
        TextView dialogTitle = (TextView) mainView.findViewById(R.id.dialog_title_text);

        if (null != dialogTitle)
        {
            // The title is hidden only when both sources are empty, for example id -1 and "" or
            // null. When both are set, the resource id wins.
            if (GenericFragmentDialog.INVALID_RESOURCE_ID == _titleTextId && (_titleText == null || _titleText.length() <= 0))
            {
                dialogTitle.setVisibility(View.GONE);
            }
            else
            {
                if (GenericFragmentDialog.INVALID_RESOURCE_ID != _titleTextId)
                    dialogTitle.setText(_titleTextId);
                else
                    dialogTitle.setText(_titleText);
            }
        }

        // dialog body
        if (null != _dialogBody)
        {
            ((ViewGroup) mainView.findViewById(R.id.dialog_body)).addView(_dialogBody);
        }

        // Attaches the layout only after every child has been set up, so the first display is
        // already final.
        setContentView(mainView);
    }

    @Override
    public void onClick(View v)
    {
        // Starts as neutral, so any click that is not on the yes or no button is reported as
        // neutral.
        GenericFragmentDialog.IGenericDialogListener.ButtonType selectedButton = GenericFragmentDialog.IGenericDialogListener.ButtonType.EButtonNeutral;

        if (v.getId() == R.id.button_yes)
        {
            selectedButton = GenericFragmentDialog.IGenericDialogListener.ButtonType.EButtonYes;
        }
        else if (v.getId() == R.id.button_no)
        {
            selectedButton = GenericFragmentDialog.IGenericDialogListener.ButtonType.EButtonNo;
        }

        // With no listener the click is not reported and the dialog stays open.
        if (null != _listener)
        {
            _listener.onButtonClick(_dialogId, selectedButton);
            dismiss();
        }
    }
}
