/*
 * Reads a title, content description and icon from the view's XML attributes once at construction.
 * On each attach to a window it inflates or rebinds the item layout and pushes those values into
 * it. The binding is dropped on detach.
 */
package com.belrano.misnaplibrary.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ItemViewBinding
import com.belrano.app.R

class CheckListView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    private val title: String
    private val contentDescription: String
    private val icon: Drawable?
    private var binding: ItemViewBinding? = null


    /**
     * The TypedArray must be recycled after reading. A missing title or description becomes an
     * empty string, and a missing icon stays null.
     */
    init {
        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.CheckListView)
        title = typedArray.getString(R.styleable.CheckListView_title).orEmpty()
        contentDescription = typedArray.getString(R.styleable.CheckListView_contentDescription).orEmpty()
        icon = typedArray.getDrawable(R.styleable.CheckListView_icon)
        typedArray.recycle()
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout is inflated on the first attach only; a later attach binds the views it added.
        binding = (if (childCount == 0) ItemViewBinding.inflate(inflater, this) else ItemViewBinding.bind(this)).apply {
            this.title.text = this@CheckListView.title
            this.title.contentDescription = this@CheckListView.contentDescription

            // With no icon attribute, setting resource 0 clears any image the layout would
            // otherwise show.
            this@CheckListView.icon?.let {
                this.icon.setImageDrawable(it)
            } ?: run {
                this.icon.setImageResource(0)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the reference drops the binding while detached; the next attach creates a new
        // one.
        binding = null
    }
}
