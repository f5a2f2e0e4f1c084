/*
 * Gives typed access to the two images in the image_pair layout. inflate builds the layout
 * detached, optionally adds it to parent and hands the root to bind. bind finds both images by id,
 * throws a NullPointerException naming the first missing one, and wraps them together with the
 * root cast to ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.belrano.app.R;

public final class ImagePairBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    /**
     * Private, so each instance comes from bind with both images already checked non-null.
     */
    private ImagePairBinding(@NonNull ConstraintLayout root, @NonNull ImageView firstImage,
                             @NonNull ImageView secondImage) {
        this.rootLayout = root;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    @CheckResult
    public static ImagePairBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.image_pair, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @CheckResult
    public static ImagePairBinding bind(@NonNull View root) {
        int firstId = R.id.firstImage;
        // findChildViewById searches below the root, so a root that is itself an ImageView with
        // this id is not matched.
        ImageView firstImage = ViewBindings.findChildViewById(root, firstId);
        if (firstImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.firstImage)));
        }

        int secondId = R.id.secondImage;
        ImageView secondImage = ViewBindings.findChildViewById(root, secondId);
        if (secondImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.secondImage)));
        }

        // Both lookups run before this cast, so a root that is not a ConstraintLayout fails here
        // with ClassCastException.
        return new ImagePairBinding((ConstraintLayout) root, firstImage, secondImage);
    }
}
