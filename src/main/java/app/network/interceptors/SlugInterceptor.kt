/*
 * The validator looks at the stored slugs and the request's path segments and decides whether the
 * request may go out. A valid result carries the slugs to put in place of the placeholders; an
 * invalid one leads to a response built locally.
 */
package app.network.interceptors

import app.slug.SlugData
import app.slug.SlugValidationResult
import app.slug.SlugValidator
import com.belrano.data.network.errors.SlugEmptyError
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Fills the {user_slug} and {dda_company_slug} path segments with the stored slugs. When a needed
 * slug is missing the request is not sent; the answer is a SlugEmptyError with code 666 (logged
 * out) or 667 (logged in), which ErrorMapper reads.
 */
class SlugInterceptor(
    private val slugData: SlugData,
    private val checkSlugIsValidUseCase: SlugValidator
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Missing stored slugs are passed as empty strings, so the validator alone judges whether
        // a slug is usable.
        val result = checkSlugIsValidUseCase(
            keyUser = USER_SLUG_KEY,
            userSlug = slugData.getUserSlug().orEmpty(),
            keyDDACompany = COMPANY_SLUG_KEY,
            ddaCompanySlug = slugData.getCompanySlug().orEmpty(),
            pathSegments = request.url.pathSegments
        )
        return when (result) {
            is SlugValidationResult.Valid -> chain.proceed(request.withSlugs(result))
            is SlugValidationResult.Invalid -> slugErrorResponse(request, result.userLoggedOut)
        }
    }

    private fun Request.withSlugs(slugs: SlugValidationResult.Valid): Request {
        val url = url.newBuilder()
        // Reads the original request's segments while editing a separate builder; setPathSegment
        // keeps positions, so the indexes stay aligned. For /users/{user_slug}/cards, index 1
        // becomes the user slug and the other segments stay as they are.
        this.url.pathSegments.forEachIndexed { index, segment ->
            when (segment) {
                USER_SLUG_KEY -> url.setPathSegment(index, slugs.userSlug)
                COMPANY_SLUG_KEY -> url.setPathSegment(index, slugs.ddaCompanySlug)
            }
        }
        return newBuilder().url(url.build()).build()
    }

    /**
     * Builds a response without any network call, so later interceptors and the server never see
     * the request; the code and message come from the SlugEmptyError, and the body is its JSON.
     */
    private fun slugErrorResponse(request: Request, userLoggedOut: Boolean): Response {
        val error = if (userLoggedOut) {
            SlugEmptyError(LOGGED_OUT_MESSAGE, SlugEmptyError.USER_LOGGED_OUT_NO_SLUG_CODE)
        } else {
            SlugEmptyError(EMPTY_SLUG_MESSAGE, SlugEmptyError.USER_LOGGED_IN_EMPTY_SLUG_CODE)
        }
        return Response.Builder()
            .request(request)
            .protocol(Protocol.HTTP_1_1)
            .code(error.code)
            .message(error.message)
            .body(error.toJson().toResponseBody(JSON))
            .build()
    }

    private companion object {
        const val USER_SLUG_KEY = "{user_slug}"
        const val COMPANY_SLUG_KEY = "{dda_company_slug}"
        const val LOGGED_OUT_MESSAGE = "User is logged out"
        const val EMPTY_SLUG_MESSAGE = "Slug is empty"
        val JSON = "application/json".toMediaType()
    }
}
