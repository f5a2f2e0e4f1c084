package galileo

import retrofit2.Response

public class GalileoPinUrlProvider(private val galileoUrl: String) : AgservPinService {
    override fun url(isForDebug: Boolean): String {
        // A non-empty configured URL wins over both built-in endpoints, even in debug builds.
        return when {
            galileoUrl.isNotEmpty() -> galileoUrl
            isForDebug -> "https://staging-emulator-galileo.lender.example/agserv/pin/"
            else -> "https://agserv-lender.cv.galileo.example/agserv/pin"
        }
    }

    // The PIN flow is done once the redirect or the page body reports the thank-you step
    override fun isThankYou(galileoResponse: Response<String>): Boolean {
        // OkHttp header lookup ignores case, so a "Location" header also matches.
        return galileoResponse.headers()["location"]?.contains("thankyou") == true ||
                galileoResponse.body()?.contains("pin thank you") == true
    }
}
