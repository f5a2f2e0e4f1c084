/*
 * Gives typed access to the views of the detail_screen layout, whose root is a ScrollView. inflate
 * builds the layout and passes the root to bind. bind finds 11 child views by id, throws a
 * NullPointerException naming the first id it cannot find, and only then casts the root and builds
 * the instance. Because the constructor is private, every binding comes through bind with all of
 * its views present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.belrano.app.R;

/**
 * Immutable holder: the root and each child view are final fields set once from bind's results.
 */
public final class DetailScreenBinding {
    /**
     * The scrolling root of the layout. It is private and returned by getRoot, while the child
     * views are public fields.
     */
    @NonNull
    private final ScrollView rootScroll;

    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final LinearLayout footerLayout;
    /**
     * A nested ConstraintLayout inside the scroll content, found by id like the plain text and
     * layout views.
     */
    @NonNull
    public final ConstraintLayout summaryLayout;
    @NonNull
    public final TextView totalText;
    @NonNull
    public final TextView noteText;
    @NonNull
    public final TextView dateText;

    /**
     * Private and reached only through bind. Most parameters are TextView, so the argument order
     * in bind must match this list exactly or fields get the wrong views without any compile
     * error.
     */
    private DetailScreenBinding(@NonNull ScrollView root, @NonNull TextView titleText,
                                @NonNull TextView subtitleText, @NonNull TextView priceText,
                                @NonNull TextView detailText, @NonNull FrameLayout contentFrame,
                                @NonNull LinearLayout headerLayout, @NonNull LinearLayout footerLayout,
                                @NonNull ConstraintLayout summaryLayout, @NonNull TextView totalText,
                                @NonNull TextView noteText, @NonNull TextView dateText) {
        this.rootScroll = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.detailText = detailText;
        this.contentFrame = contentFrame;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.summaryLayout = summaryLayout;
        this.totalText = totalText;
        this.noteText = noteText;
        this.dateText = dateText;
    }

    /**
     * Returns the ScrollView that bind received and cast, suitable for use as the screen's content
     * view.
     */
    @NonNull
    public ScrollView getRoot() {
        return rootScroll;
    }

    /**
     * Inflates detached so parent can still provide layout parameters, then attaches the root only
     * if attachToParent is set.
     */
    @NonNull
    @CheckResult
    public static DetailScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.detail_screen, parent, false);
        // attachToParent true with a null parent fails at addView, so callers that pass no parent
        // must pass false.
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is added before bind runs, so a failed lookup leaves the root already attached
        // to parent.
        return bind(root);
    }

    /**
     * Accepts a root built elsewhere as well. Lookups go in field order, and the first missing id
     * ends the method, so at most one missing view is reported per call.
     */
    @NonNull
    @CheckResult
    public static DetailScreenBinding bind(@NonNull View root) {
        // findChildViewById searches below the root, not the root itself, and yields null when no
        // descendant has the id or the root is not a ViewGroup.
        int titleId = R.id.titleText;
        TextView titleText = ViewBindings.findChildViewById(root, titleId);
        if (titleText == null) {
            // The message appends the full resource name from getResourceName, so the exception
            // states which id is missing from the layout.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.titleText)));
        }

        int subtitleId = R.id.subtitleText;
        TextView subtitleText = ViewBindings.findChildViewById(root, subtitleId);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.subtitleText)));
        }

        int priceId = R.id.priceText;
        TextView priceText = ViewBindings.findChildViewById(root, priceId);
        if (priceText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.priceText)));
        }

        int detailId = R.id.detailText;
        TextView detailText = ViewBindings.findChildViewById(root, detailId);
        if (detailText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.detailText)));
        }

        int frameId = R.id.contentFrame;
        FrameLayout contentFrame = ViewBindings.findChildViewById(root, frameId);
        if (contentFrame == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.contentFrame)));
        }

        int headerId = R.id.headerLayout;
        LinearLayout headerLayout = ViewBindings.findChildViewById(root, headerId);
        if (headerLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.headerLayout)));
        }

        int footerId = R.id.footerLayout;
        LinearLayout footerLayout = ViewBindings.findChildViewById(root, footerId);
        if (footerLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.footerLayout)));
        }

        int summaryId = R.id.summaryLayout;
        ConstraintLayout summaryLayout = ViewBindings.findChildViewById(root, summaryId);
        if (summaryLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.summaryLayout)));
        }

        int totalId = R.id.totalText;
        TextView totalText = ViewBindings.findChildViewById(root, totalId);
        if (totalText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.totalText)));
        }

        int noteId = R.id.noteText;
        TextView noteText = ViewBindings.findChildViewById(root, noteId);
        if (noteText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.noteText)));
        }

        int dateId = R.id.dateText;
        TextView dateText = ViewBindings.findChildViewById(root, dateId);
        if (dateText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.dateText)));
        }

        // The cast to ScrollView comes after all 11 lookups; a root of another class passes every
        // lookup and then throws ClassCastException here.
        return new DetailScreenBinding((ScrollView) root, titleText, subtitleText, priceText,
                detailText, contentFrame, headerLayout, footerLayout, summaryLayout, totalText,
                noteText, dateText);
    }
}
