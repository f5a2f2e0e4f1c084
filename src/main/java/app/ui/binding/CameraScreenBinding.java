/*
 * Gives typed access to the views of the camera_screen layout. inflate builds the layout and hands
 * its root to bind. bind looks up each of the 22 child views by id and throws a
 * NullPointerException naming the first one that is missing. Only after every lookup succeeds does
 * it wrap the root and all the views in a new instance. The constructor is private, so every
 * instance comes from bind and each public view field holds a view that was actually found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import com.belrano.app.R;

/**
 * Immutable holder: each field is final and set once in the constructor, so the binding keeps
 * pointing at the views it found even if the tree changes later.
 */
public final class CameraScreenBinding {
    /**
     * The layout's top view. It is kept private and returned by getRoot, unlike the child views,
     * which are public fields.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Child view fields are public and final so callers read them directly; bind checked each one
     * for null before construction.
     */
    @NonNull
    public final ImageView previewImage;
    @NonNull
    public final ImageView flashImage;
    @NonNull
    public final ImageView switchImage;
    @NonNull
    public final Button captureButton;
    @NonNull
    public final ImageView galleryImage;
    /**
     * A ConstraintLayout Group, which is a helper rather than a drawn view; bind finds it by id in
     * the same way as the other views.
     */
    @NonNull
    public final Group overlayGroup;
    @NonNull
    public final ImageView focusImage;
    @NonNull
    public final View topBarView;
    @NonNull
    public final View bottomBarView;
    @NonNull
    public final View gridView;
    @NonNull
    public final View shutterView;
    @NonNull
    public final View flashView;
    /**
     * Typed as the CameraX PreviewView class itself, so callers can use its preview methods
     * without a cast.
     */
    @NonNull
    public final PreviewView previewView;
    @NonNull
    public final View dimView;
    @NonNull
    public final FrameLayout statusLayout;
    @NonNull
    public final ImageView statusImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final MaterialButtonToggleGroup modeToggleGroup;
    @NonNull
    public final MaterialButton primaryButton;
    @NonNull
    public final MaterialButton secondaryButton;

    /**
     * Called only from bind, which passes the views in the same order as these parameters. Several
     * parameters share the type View or ImageView, so swapping two arguments would still compile
     * but would wire fields to the wrong views.
     */
    private CameraScreenBinding(@NonNull ConstraintLayout root,
                                @NonNull ImageView previewImage,
                                @NonNull ImageView flashImage,
                                @NonNull ImageView switchImage,
                                @NonNull Button captureButton,
                                @NonNull ImageView galleryImage,
                                @NonNull Group overlayGroup,
                                @NonNull ImageView focusImage,
                                @NonNull View topBarView,
                                @NonNull View bottomBarView,
                                @NonNull View gridView,
                                @NonNull View shutterView,
                                @NonNull View flashView,
                                @NonNull PreviewView previewView,
                                @NonNull View dimView,
                                @NonNull FrameLayout statusLayout,
                                @NonNull ImageView statusImage,
                                @NonNull TextView titleText,
                                @NonNull TextView subtitleText,
                                @NonNull TextView hintText,
                                @NonNull MaterialButtonToggleGroup modeToggleGroup,
                                @NonNull MaterialButton primaryButton,
                                @NonNull MaterialButton secondaryButton) {
        this.rootLayout = root;
        this.previewImage = previewImage;
        this.flashImage = flashImage;
        this.switchImage = switchImage;
        this.captureButton = captureButton;
        this.galleryImage = galleryImage;
        this.overlayGroup = overlayGroup;
        this.focusImage = focusImage;
        this.topBarView = topBarView;
        this.bottomBarView = bottomBarView;
        this.gridView = gridView;
        this.shutterView = shutterView;
        this.flashView = flashView;
        this.previewView = previewView;
        this.dimView = dimView;
        this.statusLayout = statusLayout;
        this.statusImage = statusImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.hintText = hintText;
        this.modeToggleGroup = modeToggleGroup;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    /**
     * Returns the same view object that was passed to bind, typed as the ConstraintLayout it was
     * cast to there.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with attachToParent false, so parent only supplies layout parameters, and then adds
     * the root by hand when asked. The view lookups are the same either way.
     */
    @NonNull
    @CheckResult
    public static CameraScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.camera_screen, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so a missing view throws only after the root has
        // already been added to parent.
        return bind(root);
    }

    /**
     * Works on any view tree, not only one made by inflate. Lookups run in field order, and the
     * first absent id stops the method with a NullPointerException.
     */
    @NonNull
    @CheckResult
    public static CameraScreenBinding bind(@NonNull View root) {
        // findChildViewById searches the root's children and their descendants but not the root
        // itself; it returns null when no view has the id or the root is not a ViewGroup.
        int previewImageId = R.id.previewImage;
        // The generic result is cast to the declared type at assignment, so a view of another
        // class with this id throws ClassCastException here rather than returning null.
        ImageView previewImage = ViewBindings.findChildViewById(root, previewImageId);
        if (previewImage == null) {
            // getResourceName gives the full name, in the form <package>:id/previewImage, so the
            // crash message names the exact id the layout lacks.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.previewImage)));
        }

        int flashImageId = R.id.flashImage;
        ImageView flashImage = ViewBindings.findChildViewById(root, flashImageId);
        if (flashImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.flashImage)));
        }

        int switchImageId = R.id.switchImage;
        ImageView switchImage = ViewBindings.findChildViewById(root, switchImageId);
        if (switchImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.switchImage)));
        }

        int captureButtonId = R.id.captureButton;
        Button captureButton = ViewBindings.findChildViewById(root, captureButtonId);
        if (captureButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.captureButton)));
        }

        int galleryImageId = R.id.galleryImage;
        ImageView galleryImage = ViewBindings.findChildViewById(root, galleryImageId);
        if (galleryImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.galleryImage)));
        }

        int overlayGroupId = R.id.overlayGroup;
        Group overlayGroup = ViewBindings.findChildViewById(root, overlayGroupId);
        if (overlayGroup == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.overlayGroup)));
        }

        int focusImageId = R.id.focusImage;
        ImageView focusImage = ViewBindings.findChildViewById(root, focusImageId);
        if (focusImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.focusImage)));
        }

        int topBarViewId = R.id.topBarView;
        View topBarView = ViewBindings.findChildViewById(root, topBarViewId);
        if (topBarView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.topBarView)));
        }

        int bottomBarViewId = R.id.bottomBarView;
        View bottomBarView = ViewBindings.findChildViewById(root, bottomBarViewId);
        if (bottomBarView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.bottomBarView)));
        }

        int gridViewId = R.id.gridView;
        View gridView = ViewBindings.findChildViewById(root, gridViewId);
        if (gridView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.gridView)));
        }

        int shutterViewId = R.id.shutterView;
        View shutterView = ViewBindings.findChildViewById(root, shutterViewId);
        if (shutterView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.shutterView)));
        }

        int flashViewId = R.id.flashView;
        View flashView = ViewBindings.findChildViewById(root, flashViewId);
        if (flashView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.flashView)));
        }

        int previewViewId = R.id.previewView;
        PreviewView previewView = ViewBindings.findChildViewById(root, previewViewId);
        if (previewView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.previewView)));
        }

        int dimViewId = R.id.dimView;
        View dimView = ViewBindings.findChildViewById(root, dimViewId);
        if (dimView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.dimView)));
        }

        int statusLayoutId = R.id.statusLayout;
        FrameLayout statusLayout = ViewBindings.findChildViewById(root, statusLayoutId);
        if (statusLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.statusLayout)));
        }

        int statusImageId = R.id.statusImage;
        ImageView statusImage = ViewBindings.findChildViewById(root, statusImageId);
        if (statusImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.statusImage)));
        }

        // The layout id is cameraTitleText while the field is titleText, so renaming only one side
        // breaks this lookup.
        int titleTextId = R.id.cameraTitleText;
        TextView titleText = ViewBindings.findChildViewById(root, titleTextId);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.cameraTitleText)));
        }

        // The same mismatch holds here: the field subtitleText is bound from the id
        // cameraSubtitleText.
        int subtitleTextId = R.id.cameraSubtitleText;
        TextView subtitleText = ViewBindings.findChildViewById(root, subtitleTextId);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.cameraSubtitleText)));
        }

        int hintTextId = R.id.hintText;
        TextView hintText = ViewBindings.findChildViewById(root, hintTextId);
        if (hintText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.hintText)));
        }

        int toggleGroupId = R.id.modeToggleGroup;
        MaterialButtonToggleGroup modeToggleGroup = ViewBindings.findChildViewById(root, toggleGroupId);
        if (modeToggleGroup == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.modeToggleGroup)));
        }

        int primaryButtonId = R.id.primaryButton;
        MaterialButton primaryButton = ViewBindings.findChildViewById(root, primaryButtonId);
        if (primaryButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.primaryButton)));
        }

        int secondaryButtonId = R.id.secondaryButton;
        MaterialButton secondaryButton = ViewBindings.findChildViewById(root, secondaryButtonId);
        if (secondaryButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.secondaryButton)));
        }

        // The cast to ConstraintLayout runs only after all 22 lookups pass; a root of any other
        // class then throws ClassCastException.
        return new CameraScreenBinding((ConstraintLayout) root, previewImage, flashImage, switchImage,
                captureButton, galleryImage, overlayGroup, focusImage, topBarView, bottomBarView,
                gridView, shutterView, flashView, previewView, dimView, statusLayout, statusImage,
                titleText, subtitleText, hintText, modeToggleGroup, primaryButton, secondaryButton);
    }
}
