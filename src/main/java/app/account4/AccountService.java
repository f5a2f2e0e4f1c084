/*
 * Declares the account and shop data calls a repository offers, on top of RefreshableRepository.
 * Most methods take a Kotlin Continuation and return Object, which is the suspend calling
 * convention. getPaymentOptions, getCurrentUser, getRegion, setToken, isSignedIn and signOut are
 * plain synchronous calls. The nested Companion has static helpers that fill in a defaulted
 * forceRefresh argument and then call the instance method.
 */
package app.account4;

import app.models.BusinessOwnerEntity;
import app.models.InviteUserForm;
import app.models.UserEntity;

import repository.RefreshableRepository;

import javax.crypto.Cipher;

import kotlin.coroutines.Continuation;

public interface AccountService extends RefreshableRepository {
    Object getBanners(Continuation continuation);

    Object getCategories(boolean forceRefresh, Continuation continuation);

    Object getFeatured(Continuation continuation);

    Object search(String query, Continuation continuation);

    Object getAddresses(String userId, Continuation continuation);

    Object getCart(Continuation continuation);

    Object getCompanyProducts(boolean forceRefresh, Continuation continuation);

    Object getCoupons(Continuation continuation);

    Object getDevices(Continuation continuation);

    Object getInbox(Continuation continuation);

    Object getLegal(boolean forceRefresh, Continuation continuation);

    Object getLocations(boolean forceRefresh, Continuation continuation);

    /**
     * Only forceRefresh has a default, applied by Companion.getMeDefault; includeDetails must
     * always be supplied by the caller.
     */
    Object getMe(boolean forceRefresh, boolean includeDetails, Continuation continuation);

    Object getNotifications(boolean forceRefresh, Continuation continuation);

    BusinessOwnerEntity getPaymentOptions(String id);

    Object getPreferences(Continuation continuation);

    Object getProfile(Continuation continuation);

    Object getPromotions(boolean forceRefresh, Continuation continuation);

    UserEntity getCurrentUser();

    String getRegion();

    Object getOffers(Continuation continuation);

    Object getOrderHistory(Continuation continuation);

    Object getOrders(boolean forceRefresh, Continuation continuation);

    Object getSettings(Continuation continuation);

    Object getStats(Continuation continuation);

    Object getSubscriptions(Continuation continuation);

    void setToken(String token);

    Object getWishlist(Continuation continuation);

    Object updateAddress(String id, String address, Continuation continuation);

    boolean isSignedIn();

    void signOut();

    Object decrypt(Cipher cipher, Continuation continuation);

    Object sendRequest(InviteUserForm inviteUserForm, Continuation continuation);

    public abstract class Companion {
        /**
         * Default-argument bridge: bit value 1 in mask means the caller left forceRefresh out, so
         * it becomes false. For example, mask 1 with forceRefresh true still calls
         * getCompanyProducts(false, continuation), while mask 0 passes the given value through. A
         * non-null marker is rejected with UnsupportedOperationException before anything is
         * called.
         */
        public static Object getCompanyProductsDefault(AccountService accountService, boolean forceRefresh, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getCompanyProducts");
            }
            if ((mask & 1) != 0) {
                forceRefresh = false;
            }
            return accountService.getCompanyProducts(forceRefresh, continuation);
        }

        /**
         * Same mask rule as getCompanyProductsDefault, forwarding to getLegal.
         */
        public static Object getLegalDefault(AccountService accountService, boolean forceRefresh, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getLegal");
            }
            if ((mask & 1) != 0) {
                forceRefresh = false;
            }
            return accountService.getLegal(forceRefresh, continuation);
        }

        /**
         * Bit value 1 again defaults only forceRefresh to false. No mask bit touches
         * includeDetails, so bit 2 and higher bits change nothing.
         */
        public static Object getMeDefault(AccountService accountService, boolean forceRefresh, boolean includeDetails, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getMe");
            }
            if ((mask & 1) != 0) {
                forceRefresh = false;
            }
            return accountService.getMe(forceRefresh, includeDetails, continuation);
        }
    }
}
