// Stands in for the bank's API server: sign-in, session, MFA, companies, users, flags, settings and notifications.
package bankserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDateTime
import kotlin.random.Random

fun Call.userData(): JsonObject {
    val u = user
    val companySlug = session.company
    val role = companySlug?.let { c -> u.arr("companies").objects().firstOrNull { it.str("company") == c }?.str("role") } ?: u.str("role")
    return jsonOf(
        "login_user_id" to u.get("login_user_id"),
        "email" to u.str("email"),
        "slug" to u.str("slug"),
        "company_slug" to companySlug,
        "role" to role,
        "intl_payments_event_accepted" to u.bool("intl_payments_event_accepted"),
        "cdd_status" to u.str("cdd_status"),
        "cdd_due_date" to u.str("cdd_due_date"),
        "login_user_settings" to u.obj("login_user_settings"),
    )
}

private fun Call.setCookie(name: String, value: String, maxAge: Int? = null) =
    exchange.responseHeaders.add("Set-Cookie", "$name=$value; Path=/" + (maxAge?.let { "; Max-Age=$it" } ?: ""))

private fun maskedPhone(phone: String?) = phone.orEmpty().filter { it.isDigit() }.takeLast(4).let { "(***) ***-$it" }

fun Router.authRoutes() {
    post("v3/auth/login", Access.PUBLIC) { c ->
        val user = c.bank.userByEmail(c.body.str("email").orEmpty())
        if (user == null || user.str("password") != c.body.str("password")) {
            throw Fail(400, jsonOf(
                "reason" to "invalid_credentials",
                "success" to false,
                "mobile" to jsonOf(
                    "type" to "Common", "title" to "Sign in failed", "description" to "The email or password is incorrect.",
                    "action_button" to jsonOf("text" to "OK"),
                ),
            ))
        }
        val session = Session(newToken(), user)
        val deviceCookie = c.exchange.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }.map { it.trim() }
            .firstOrNull { it.startsWith("td_${user.str("slug")}=") }?.substringAfter('=')
        session.trustedDevice = deviceCookie != null && c.bank.trustedDevices[user.str("slug")] == deviceCookie
        session.mfaVerified = !user.bool("mfa_enabled") || session.trustedDevice
        c.bank.sessions[session.token] = session
        if (!session.mfaVerified) c.bank.sendPushChallenges(user, session, c)
        c.setCookie("sessionid", session.token)
        c.setCookie("csrftoken", newToken())
        log("login ${user.str("email")} (mfa ${if (session.mfaVerified) "not needed" else "required"})")
        Call(c.exchange, c.bank, c.params, c.query, session).userData()
    }
    post("v3/auth/reset_password", Access.PUBLIC) { c ->
        c.bank.userByEmail(c.body.str("email").orEmpty())?.let { log("password reset link sent to ${it.str("email")}") }
        Unit
    }
    post("v3/auth/logout", Access.PUBLIC) { c ->
        c.sessionOrNull?.let { c.bank.sessions.remove(it.token) }
        c.setCookie("sessionid", "", 0)
        Unit
    }

    // UserApi
    get("v3/user/{user}") { c -> c.userData() }
    get("$CO") { c -> c.userData() }
    get("v3/user/{user}/legal_entity") { c -> c.company.obj("legal") }
    get("$CO/login_user_settings/") { c ->
        c.user.obj("login_user_settings").deepCopy()
            .apply { add("first_name", c.user.get("first_name")); add("last_name", c.user.get("last_name")) }
    }
    get("v3/user/{user}/tasks") { c -> c.page(c.user.arr("tasks").toList()) }
    get("$CO/products/") { c -> c.page(c.company.arr("products").toList()) }
    get("$CO/owners/") { c -> c.page(c.company.arr("owners").toList()) }
    post("$CO/terms/accept_intl_payments_terms/") { c -> c.user.set("intl_payments_event_accepted", true); Unit }
    get("$CO/login_users/") { c ->
        val order = c.q("ordering") ?: "first_name"
        val key = order.removePrefix("-")
        val sorted = c.company.arr("login_users").objects().sortedBy { it.str(key).orEmpty().lowercase() }
        c.page(if (order.startsWith("-")) sorted.reversed() else sorted)
    }
    post("$CO/login_users/invite_login_user/") { c -> inviteUser(c) }

    // SlmcApi
    get("v3/slmc-user/{user}/companies") { c ->
        c.page(c.user.arr("companies").objects().map { link ->
            val company = c.bank.company(link.str("company")!!)
            jsonOf(
                "slug" to company.str("slug"),
                "business_name" to company.str("business_name"),
                "role" to link.str("role"),
                "mobile_sub_title" to company.str("mobile_sub_title"),
                "is_mobile_disabled" to company.bool("is_mobile_disabled"),
            )
        })
    }
    post("v3/slmc-user/{primary}/choose_company") { c ->
        val child = c.body.str("child") ?: badRequest("child is required")
        if (c.user.arr("companies").objects().none { it.str("company") == child }) notFound()
        c.session.company = child
        Unit
    }
    post("v3/user/{user}/switch_company") { c ->
        if (c.user.arr("companies").size() > 1) c.session.company = null
        Unit
    }

    // mfa/MfaApi
    get("v3/user/{user}/mfa", Access.SESSION) { c ->
        jsonOf(
            "is_verified" to c.session.mfaVerified,
            "phone_number" to maskedPhone(c.user.str("mfa_phone")),
            "is_trusted_device" to c.session.trustedDevice,
        )
    }
    post("v3/user/{user}/mfa/send_token", Access.SESSION) { c ->
        val code = String.format("%07d", Random.nextInt(10_000_000))
        c.session.mfaCode = code
        log("SMS to ${c.user.str("mfa_phone")}: your verification code is $code")
        Unit
    }
    post("v3/user/{user}/mfa/verify_token", Access.SESSION) { c ->
        val s = c.session
        if (s.mfaCode == null || c.body.str("token") != s.mfaCode) {
            throw Fail(400, jsonOf(
                "error" to "Token is not valid",
                "error_code" to "token_is_not_valid",
                "feature" to "MFAVerificationAPI",
                "mfa_func" to "verify_token",
            ))
        }
        s.mfaCode = null
        s.mfaVerified = true
        if (c.body.bool("trust_device")) {
            val slug = c.user.str("slug")!!
            val device = newToken()
            c.bank.trustedDevices[slug] = device
            s.trustedDevice = true
            c.exchange.responseHeaders.add("Set-Cookie", "td_$slug=$device; Path=/")
        }
        Unit
    }

    // app/mfa2/MfaApi (push factor)
    post("$CO/mfa_push/create_access_token/", Access.SESSION) { c ->
        val token = newToken()
        c.user.arr("push_tokens").add(token)
        jsonOf(
            "service_sid" to "VA${c.bank.nextId()}",
            "factor_type" to "push",
            "identity" to c.user.str("slug"),
            "token" to token,
            "friendly_name" to "Belrano Android",
        )
    }
    post("$CO/mfa_push/is_factor_verified/", Access.SESSION) { c ->
        jsonOf("is_verified" to c.user.arr("push_factors").objects().any { it.str("sid") == c.q("factor_sid") && it.str("status") == "verified" })
    }

    // Twilio's Verify API as the Twilio SDK on the device calls it (stubs/twilio): push factors and their challenges
    val entity = "twilio/v2/Services/{service}/Entities/{identity}"
    // This stub creates the factor under whatever service sid the path names and checks only that
    // the access token is one the bank stored for this user, unlike Twilio Verify, where an entity
    // and its factors belong to one service and the access token is a signed token issued for it.
    post("$entity/Factors", Access.PUBLIC) { c ->
        val user = c.bank.userBySlug(c.param("identity"))
        if (user.arr("push_tokens").none { it.asString == c.body.str("access_token") }) throw Fail(401, jsonOf("message" to "Invalid access token"))
        jsonOf("sid" to "YF${newToken()}", "friendly_name" to c.body.str("friendly_name"), "status" to "unverified",
            "push_token" to c.body.str("push_token")).also { user.arr("push_factors").add(it) }
    }
    // This stub marks a push factor verified when auth_payload equals the factor's own sid, with
    // no signature checked, unlike Twilio Verify, which verifies a push factor only with a payload
    // signed by the factor's private key.
    post("$entity/Factors/{factor}", Access.PUBLIC) { c ->
        val factor = c.bank.userBySlug(c.param("identity")).arr("push_factors").bySlug(c.param("factor"), "sid")
        if (c.body.str("auth_payload") == factor.str("sid")) factor.set("status", "verified")
        c.body.str("push_token")?.let { factor.set("push_token", it) }
        factor
    }
    delete("$entity/Factors/{factor}", Access.PUBLIC) { c ->
        val factors = c.bank.userBySlug(c.param("identity")).arr("push_factors")
        factors.remove(factors.bySlug(c.param("factor"), "sid"))
        Unit
    }
    get("$entity/Challenges/{challenge}", Access.PUBLIC) { c ->
        c.bank.userBySlug(c.param("identity")).arr("push_challenges").bySlug(c.param("challenge"), "sid").expire().shown()
    }
    // This stub takes the new status from the body alone and checks no signed payload, unlike
    // Twilio Verify, which requires the device to sign its answer to a push challenge with the
    // factor's key.
    post("$entity/Challenges/{challenge}", Access.PUBLIC) { c ->
        val challenge = c.bank.userBySlug(c.param("identity")).arr("push_challenges").bySlug(c.param("challenge"), "sid").expire()
        val status = c.body.str("status")
        if (challenge.str("status") != "pending" || status !in listOf("approved", "denied")) throw Fail(400, jsonOf("message" to "Challenge is ${challenge.str("status")}"))
        challenge.set("status", status).set("date_updated", System.currentTimeMillis())
        if (status == "approved") c.bank.sessions[challenge.str("session")]?.mfaVerified = true
        log("push sign-in request $status")
        challenge.shown()
    }

    // FeatureFlagsApi
    get("$CO/feature_flags/get_all_active_flags/", Access.SESSION) { c ->
        JsonObject().apply {
            c.bank.db.obj("feature_flags").entrySet().forEach { (k, v) -> add(k, v) }
            c.sessionOrNull?.company?.let { c.company.obj("feature_flags").entrySet().forEach { (k, v) -> add(k, v) } }
        }
    }
    get("v3/anonymous/flags/get_active_flags", Access.PUBLIC) { c -> c.bank.db.obj("anonymous_flags") }

    // SettingsApi
    get("$DDA/auth_control/{account}/get_spend_limit_utilization/") { c ->
        val now = LocalDateTime.now()
        val spent = c.data("transactions").objects()
            .filter { it.str("account") == c.param("account") && it.str("type") == "card" && it.num("amount") < 0 }
        fun sum(prefix: String) = spent.filter { it.str("auth_ts").orEmpty().startsWith(prefix) }.sumOf { -it.num("amount") }
        jsonOf("daily" to sum(now.toLocalDate().toString()), "monthly" to sum(now.toLocalDate().toString().take(7)))
    }
    post("$CO/settings/set_shipping_preference") { c ->
        val settings = c.user.obj("login_user_settings")
        c.body.str("credit_card_billing_address")?.let { settings.set("credit_card_billing_address", it) }
        c.body.str("physical_card_ship_address")?.let { settings.set("credit_card_ship_address", it) }
        Unit
    }
    get("$CO/terms/") { c -> c.company.obj("terms") }
    post("v3/user/{user}/settings/set_sms_marketing_authorization/") { c ->
        c.user.obj("settings")
            .set("sms_marketing_authorization", c.body.bool("sms_marketing_authorization"))
            .set("show_sms_marketing_authorization_mobile", false)
        Unit
    }
    get("v3/user/{user}/settings") { c ->
        JsonObject().apply {
            c.company.obj("settings").entrySet().forEach { (k, v) -> add(k, v) }
            c.user.obj("settings").entrySet().forEach { (k, v) -> add(k, v) }
        }
    }

    // DashboardApi: reference lists (US states and the like)
    get("v3/user/{user}/info/dashboard", Access.SESSION) { c -> c.bank.db.arr("dashboard_info") }

    // Push notifications: FCM token and alert settings (the app holds no Retrofit declaration for these)
    post("v3/user/{user}/notifications/register_token/", Access.SESSION) { c ->
        val token = c.body.str("registration_id") ?: badRequest("registration_id is required")
        val tokens = c.user.arr("fcm_tokens")
        tokens.objects().firstOrNull { it.str("registration_id") == token }?.let { tokens.remove(it) }
        jsonOf("user_slug" to c.user.str("slug"), "registration_id" to token, "type" to (c.body.str("type") ?: "android"), "active" to true)
            .also { tokens.add(it); log("FCM token registered for ${c.user.str("email")}") }
    }
    post("v3/user/{user}/notifications/revoke_token/", Access.SESSION) { c ->
        val tokens = c.user.arr("fcm_tokens")
        tokens.objects().filter { it.str("registration_id") == c.body.str("registration_id") }.forEach { tokens.remove(it) }
        Unit
    }
    get("$CO/alert_settings/") { c -> c.user.arr("alert_settings") }
    post("$CO/alert_settings/update/") { c ->
        val alert = c.user.arr("alert_settings").bySlug(c.body.str("config_slug") ?: badRequest("config_slug is required"), "config_slug")
        listOf("frequency", "alert_days_before", "alert_days_after", "threshold", "delivery_methods").forEach { key ->
            c.body.get(key)?.let { alert.add(key, it) }
        }
        alert
    }
}

fun Bank.userBySlug(slug: String) = users().objects().firstOrNull { it.str("slug") == slug } ?: notFound()

private fun JsonObject.expire() = apply {
    if (str("status") == "pending" && num("expiration_date") < System.currentTimeMillis()) set("status", "expired")
}

private fun JsonObject.shown() = deepCopy().apply { remove("session") }

/** A sign-in that waits for MFA asks each verified push factor of the user to approve it: a challenge, and a push to the factor's phone. */
private fun Bank.sendPushChallenges(user: JsonObject, session: Session, c: Call) {
    val now = System.currentTimeMillis()
    user.arr("push_factors").objects().filter { it.str("status") == "verified" }.forEach { factor ->
        val sid = "YC${newToken()}"
        val agent = c.exchange.requestHeaders.getFirst("User-Agent").orEmpty()
        val fields = listOf(
            jsonOf("label" to "Device", "value" to agent.substringAfter('(', "").substringBefore(';').substringBefore(')').ifBlank { "Unknown" }),
            jsonOf("label" to "Browser", "value" to agent.substringAfterLast(' ').substringBefore('/').ifBlank { "Unknown" }),
            jsonOf("label" to "Location", "value" to c.exchange.remoteAddress.address.hostAddress),
        )
        user.arr("push_challenges").add(jsonOf(
            "sid" to sid, "factor_sid" to factor.str("sid"), "status" to "pending", "session" to session.token,
            "details" to jsonOf("message" to "Sign in to Belrano as ${user.str("email")}?", "fields" to fields),
            "date_created" to now, "date_updated" to now, "expiration_date" to now + 5 * 60_000,
        ))
        db.arr("push_outbox").add(jsonOf("to" to factor.str("push_token"), "data" to jsonOf(
            "twi_action" to "verify_push_challenge", "factor_sid" to factor.str("sid"), "challenge_sid" to sid,
            "twi_title" to "Sign-in request", "twi_body" to "Sign in to Belrano as ${user.str("email")}?",
            "type" to "verify_push_challenge", "message" to "Sign in to Belrano as ${user.str("email")}?",
        )))
        log("push sign-in request sent to ${user.str("email")}'s phone")
    }
}

private fun inviteUser(c: Call): JsonObject {
    val form = c.body
    val email = form.str("email") ?: badRequest("email is required")
    val users = c.company.arr("login_users")
    if (users.objects().any { it.str("email").equals(email, ignoreCase = true) }) {
        throw Fail(400, jsonOf("email" to listOf("email_exists")))
    }
    val slug = c.bank.slug("login-user")
    val first = form.str("first_name").orEmpty()
    val last = form.str("last_name").orEmpty()
    users.add(jsonOf(
        "id" to c.bank.nextId(), "email" to email, "first_name" to first, "last_name" to last,
        "full_name" to "$first $last".trim(), "slug" to slug, "role" to form.str("role"),
        "status" to "PENDING_ACTIVATION", "is_active" to false, "has_additional_business_owner" to false,
        "is_external_accountant" to form.bool("is_external_accountant"),
        "require_approval_for_all_payments" to false,
        "is_dda_payment_final_approver" to form.bool("is_dda_payment_final_approver"),
        // The cardholder's details that the inviter filled in on the user's behalf.
        "has_ssn" to (form.str("encrypted_social_security_number") != null), "has_dob" to (form.str("encrypted_personal_date_of_birth") != null),
        "has_shipping_address" to (form.str("shipping_address_street") != null), "has_phone" to (form.str("banking_debit_card_ivr_phone_number") != null),
    ))
    val cards = c.data("debit_cards")
    listOf("banking_physical_debit_card_requested" to "physical", "banking_virtual_debit_card_requested" to "virtual")
        .filter { form.bool(it.first) }
        .forEach { (_, type) ->
            val card = newDebitCard(c, slug, "$first $last".trim(), type, "invited")
            // Limits the inviter set for this card, in dollars; the bank's defaults stand for any left out.
            form.getAsJsonObject("pending_cards_properties")?.getAsJsonObject("banking_${type}_debit_card")?.let { p ->
                val controls = card.getAsJsonObject("spend_controls")
                listOf("daily_limit", "monthly_limit").filter { p.str(it) != null }.forEach { controls.add(it, p.get(it)) }
                controls.addProperty("atm_enabled", p.bool("atm_enabled"))
            }
            cards.add(card)
        }
    log("invitation sent to $email")
    return jsonOf("user_status" to "PENDING_ACTIVATION")
}

fun JsonArray.toList() = map { it }
