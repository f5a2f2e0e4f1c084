package app.payment.qr

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The QR code with who the link is from and what it is for, laid out to be drawn into an image.
 */
class QRDownloadWidgetView(context: Context) : LinearLayout(context) {
    private val image = ImageView(context)
    private val from = TextView(context)
    private val forText = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        setBackgroundColor(Color.WHITE)
        listOf(from, forText).forEach { it.setTextColor(Color.BLACK); it.gravity = Gravity.CENTER }
        addView(from)
        addView(image)
        addView(forText)
    }

    fun setData(data: QRCodeDownloadViewData) {
        image.setImageBitmap(data.image)
        from.text = data.fromData
        forText.text = data.forData
    }
}
