/*
 * Builds the info screen: a daily gift row, a share row, a help row and a privacy policy link.
 * onCreate() reads the text size and available width from the arguments, onCreateView() inflates
 * the layout and binds and styles the link through bindViews(), and onViewCreated() fits each
 * row's text to the width, offsets it vertically and attaches a HelpClickListener with the row's
 * code. All sizes are in pixels.
 */
package app.dialog;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import bindings.ViewBindings;
import bindings.InfoFragmentBinding;
import net.welmenia.eataball.R;

public class InfoFragment extends Fragment {

    /**
     * Base text size in pixels from the "TextSize" argument; stays 0 when no arguments were given.
     */
    public float textSize;
    /**
     * Width in pixels available to each row, from the "BlankWidth" argument, before the left
     * padding is taken off.
     */
    public float blankWidth;
    /**
     * Set in bindViews() during onCreateView() and cleared in onDestroyView(), so it is only valid
     * while the view exists.
     */
    public InfoFragmentBinding binding;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        // Left padding of 2.25 text sizes on every row; with textSize 40 and blankWidth 500 it is
        // 90 px, leaving a line width of 410 px.
        final float paddingValue = this.textSize * 2.25f;
        final TextView recordDailyGiftTextView = this.binding.dailyGift;
        recordDailyGiftTextView.setPadding((int) paddingValue, 0, 0, 0);
        // Code 0 opens the daily gift, 1 shares and 2 shows the help dialog, as HelpClickListener
        // decides.
        recordDailyGiftTextView.setOnClickListener(new HelpClickListener(this, 0));
        final float currLineWidth = this.blankWidth - paddingValue;
        final Paint textPaint = new Paint();
        textPaint.setTextSize(this.textSize);
        final Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Height of one line at the base size, the space each shrunk row is centred in.
        final float fullLineHeight = fontMetrics.bottom - fontMetrics.top;

        // daily gift Record
        final float dailyGiftTextWidth = textPaint.measureText(this.getString(R.string.daily_gift));
        // Labels wider than the line shrink in proportion: 512 px against 410 gives the rate 0.8
        // and a size of 32 px. Unit 0 in setTextSize is pixels.
        if (dailyGiftTextWidth > currLineWidth) {
            float textRate = currLineWidth / (dailyGiftTextWidth);
            recordDailyGiftTextView.setTextSize(0, this.textSize * textRate);
            textPaint.setTextSize(this.textSize * textRate);
        } else {
            recordDailyGiftTextView.setTextSize(0, this.textSize);
        }
        final Paint.FontMetrics dailyGiftMetrics = textPaint.getFontMetrics();
        // Half the height lost by shrinking becomes the top margin, centring the smaller text
        // where a full-size line would sit; an unshrunk label gets 0.
        final float dailyGiftViewTop = (fullLineHeight - (dailyGiftMetrics.bottom - dailyGiftMetrics.top)) * 0.5f;
        final ViewGroup.MarginLayoutParams daily_lp = (ViewGroup.MarginLayoutParams) recordDailyGiftTextView.getLayoutParams();
        daily_lp.setMargins(0, (int) (dailyGiftViewTop), 0, 0);
        recordDailyGiftTextView.setLayoutParams(daily_lp);
        // The paint goes back to the base size so the next label is measured unscaled.
        textPaint.setTextSize(this.textSize);

        // Share Text
        final TextView shareTextView = this.binding.share;
        final float shareTextWidth = textPaint.measureText(this.getString(R.string.share));
        if (shareTextWidth > currLineWidth) {
            final float textRate = currLineWidth / (shareTextWidth);
            shareTextView.setTextSize(0, this.textSize * textRate);
            textPaint.setTextSize(this.textSize * textRate);
        } else {
            shareTextView.setTextSize(0, this.textSize);
        }
        final Paint.FontMetrics shareMetrics = textPaint.getFontMetrics();
        final float shareTextViewTop = (fullLineHeight - (shareMetrics.bottom - shareMetrics.top)) * 0.5f;
        final ViewGroup.MarginLayoutParams share_lp = (ViewGroup.MarginLayoutParams) shareTextView.getLayoutParams();
        // Offsets add up: each lower row adds its own centring offset to those above it, plus 0.3
        // text sizes of spacing after the daily gift row.
        share_lp.setMargins(0, (int) (dailyGiftViewTop + (this.textSize * 0.3f) + shareTextViewTop), 0, 0);
        shareTextView.setLayoutParams(share_lp);
        shareTextView.setPadding((int) paddingValue, 0, 0, 0);
        shareTextView.setOnClickListener(new HelpClickListener(this, 1));
        textPaint.setTextSize(this.textSize);

        // Help Text
        final TextView helpTextView = this.binding.helpTitle;
        final float helpTextWidth = textPaint.measureText(this.getString(R.string.help));
        if (helpTextWidth > currLineWidth) {
            final float textRate = currLineWidth / (helpTextWidth);
            helpTextView.setTextSize(0, this.textSize * textRate);
            textPaint.setTextSize(this.textSize * textRate);
        } else {
            helpTextView.setTextSize(0, this.textSize);
        }
        final Paint.FontMetrics helpMetrics = textPaint.getFontMetrics();
        final float helpTextViewTop = (fullLineHeight - (helpMetrics.bottom - helpMetrics.top)) * 0.5f;
        final ViewGroup.MarginLayoutParams help_lp = (ViewGroup.MarginLayoutParams) helpTextView.getLayoutParams();
        help_lp.setMargins(0, (int) (dailyGiftViewTop + (this.textSize * 0.3f) + shareTextViewTop + helpTextViewTop), 0, 0);
        helpTextView.setLayoutParams(help_lp);
        helpTextView.setPadding((int) paddingValue, 0, 0, 0);
        helpTextView.setOnClickListener(new HelpClickListener(this, 2));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView() and onViewCreated(), so both sizes are in place before they
        // are used.
        final Bundle args = this.getArguments();
        if (args != null) {
            this.textSize = args.getFloat("TextSize");
            this.blankWidth = args.getFloat("BlankWidth");
        }
    }

    @Override
    public View onCreateView(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return this.bindViews(inflater.inflate(R.layout.fragment_info, container, false));
    }

    /**
     * Looks up the four required text views in turn; id records the current lookup so a missing
     * view is named in the exception.
     */
    private View bindViews(final View rootView) {
        int id = R.id.daily_gift;
        final TextView recordDailyGiftTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.daily_gift);
        if (recordDailyGiftTextView != null) {
            id = R.id.help_title;
            final TextView helpTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.help_title);
            if (helpTextView != null) {
                id = R.id.privacy_policy;
                final TextView privacyPolicyTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.privacy_policy);
                if (privacyPolicyTextView != null) {
                    id = R.id.share;
                    final TextView shareTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.share);
                    if (shareTextView != null) {
                        this.binding = new InfoFragmentBinding(
                                (ConstraintLayout) rootView,
                                recordDailyGiftTextView,
                                helpTextView,
                                privacyPolicyTextView,
                                shareTextView);

                        final TextView policyLinkView = this.binding.privacyPolicy;
                        final String linkStr = this.getString(R.string.privacy_policy);
                        // The string resource is wrapped in a link, which LinkMovementMethod on
                        // the next line makes open on tap.
                        policyLinkView.setText( androidx.core.text.HtmlCompat.fromHtml( "<a href=\"http://policy.example/privacypolicy2.html\">" + linkStr + "</a>", 63 ) ); // Html.FROM_HTML_MODE_COMPACT
                        policyLinkView.setMovementMethod( LinkMovementMethod.getInstance() );
                        // The link text is 90% of the base size, with a top margin of one base
                        // text size.
                        policyLinkView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize * 0.9f);
                        policyLinkView.setLinkTextColor( 0xFF606060 );
                        policyLinkView.setHighlightColor( 0xAFFFFFFF );
                        policyLinkView.setHintTextColor( 0xFF606060 );
                        final ViewGroup.MarginLayoutParams privacyPolicy_lp = (ViewGroup.MarginLayoutParams) policyLinkView.getLayoutParams();
                        privacyPolicy_lp.setMargins( 0, (int)this.textSize, 0, 0 );
                        policyLinkView.setLayoutParams( privacyPolicy_lp );

                        return this.binding.root;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
