/*
 * Static helpers used across the app: window-inset and view utilities, RecyclerView scrollbar
 * math, date and color math, JWT signature checks, billing purchase queries and bundle checks,
 * database dispatcher caching, spring-animation lookup with coroutine waits, animation JSON value
 * builders, cursor column lookup, and enum and int conversions. The methods share no state except
 * the two static fields that cache the reflective trace lookup. Several methods take an int mask
 * whose set bits replace arguments with fixed defaults. A caller that sets one of those bits gets
 * the default whatever it passed for that argument.
 */
package app.animation;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.icu.util.ULocale;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.LocaleList;
import android.os.Trace;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Property;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.RecentlyNonNull;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import dralalio.launcher.util.DIDException;
import dralalio.launcher.util.SIException;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Future;

import org.json.JSONArray;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Only isTagEnabledMethod and traceAppTag persist between calls; every other method works on its
 * arguments alone.
 */
public final class MiscUtilsKt {
   /**
    * Trace.isTagEnabled(long) found by reflection. It stays null until isTraceEnabled first takes
    * its fallback path, and once set it makes that method skip the public Trace.isEnabled call.
    */
   public static Method isTagEnabledMethod;
   /**
    * Value of Trace.TRACE_TAG_APP, read by reflection in the same step that fills
    * isTagEnabledMethod; it is only meaningful once that field is non-null.
    */
   public static long traceAppTag;

   public static final void setInsetsListener(View view,
         Function4<? super View, ? super WindowInsetsWrapper, ? super Rect, ? super Rect, Unit> listener) {
      // Padding and margins are captured once, at call time, and handed to the listener together
      // with the callback.
      Rect initialPadding = new Rect(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      ViewGroup.MarginLayoutParams marginParams;
      if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
         marginParams = (ViewGroup.MarginLayoutParams)layoutParams;
      } else {
         marginParams = null;
      }

      // A view whose layout params carry no margins gets an all-zero margin rect.
      Rect initialMargin = marginParams == null ? new Rect(0, 0, 0, 0)
            : new Rect(marginParams.leftMargin, marginParams.topMargin, marginParams.rightMargin, marginParams.bottomMargin);
      InsetsApplyListener insetsListener = new InsetsApplyListener(listener, initialPadding, initialMargin);
      ViewCompatHelper.Impl.setOnApplyWindowInsetsListener(view, insetsListener);
      // An attached view is asked for insets right away; otherwise a RequestInsetsOnAttachListener
      // is registered instead of requesting now.
      if (view.isAttachedToWindow()) {
         view.requestApplyInsets();
      } else {
         view.addOnAttachStateChangeListener(new RequestInsetsOnAttachListener());
      }
   }

   /**
    * Maps stored ints 0 to 5 to WorkState constants; workStateToInt below is its inverse. Any
    * other value, negative ones included, throws IllegalArgumentException.
    */
   public static WorkState intToWorkState(int value) {
      switch (value) {
         case 0:
            return WorkState.ENQUEUED;
         case 1:
            return WorkState.RUNNING;
         case 2:
            return WorkState.SUCCEEDED;
         case 3:
            return WorkState.FAILED;
         case 4:
            return WorkState.BLOCKED;
         case 5:
            return WorkState.CANCELLED;
         default:
            throw new IllegalArgumentException(InlineHelpers.concatWithInt("Could not convert ", value, " to State"));
      }
   }

   /**
    * Checks run in a fixed order: the custom 'did' claim must equal verifier.expectedDid, the
    * issuer must be 'launcher-backend', then an RSA SHA-512 signature must verify. Each failure
    * throws, and on success the same token object is returned.
    */
   public static final SignedToken verifyJwt(SignedToken token, TokenVerifier verifier) throws DIDException, SIException {
      ClaimValue didClaim = token.claims.customClaims.get("did");
      // A missing claim is replaced by NullClaim so asString can still be called; whatever it
      // returns is compared with expectedDid.
      if (!Intrinsics.areEqual((didClaim == null ? new NullClaim() : didClaim).asString(), verifier.expectedDid)) {
         throw new DIDException();
      }

      if (!Intrinsics.areEqual(token.claims.issuer, "launcher-backend")) {
         throw new SIException("issuer invalid.", null, 2);
      }

      String rawToken = token.rawToken;
      int length = rawToken.length();
      int lastDot = -1;
      // Scans backwards so that only the final dot counts. For 'aa.bb.cc' it stops at index 5, and
      // 'aa.bb' becomes the signed data.
      for (int index = length - 1; index >= 0; index--) {
         if (rawToken.charAt(index) == '.') {
            lastDot = index;
            break;
         }
      }

      // A token with no dot cannot hold a separate signature part.
      if (lastDot < 0) {
         throw new SIException("JWT invalid.", null, 2);
      }

      byte[] signatureBytes;
      try {
         // The signature is base64url text with no padding or line breaks; malformed text becomes
         // an SIException that keeps the cause.
         signatureBytes = Base64.decode(token.signature, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
      } catch (IllegalArgumentException e) {
         throw new SIException("Received bytes didn't correspond to a valid Base64 encoded string.", e);
      }

      PublicKey publicKey = verifier.publicKey;
      // the signed content is everything before the last '.'
      byte[] signedData = token.rawToken.substring(0, lastDot).getBytes(Charsets.UTF_8);
      boolean verified;
      try {
         Signature signature = Signature.getInstance("SHA512withRSA");
         signature.initVerify(publicKey);
         signature.update(signedData);
         verified = signature.verify(signatureBytes);
      } catch (NoSuchAlgorithmException e) {
         throw new RuntimeException(e);
      } catch (InvalidKeyException e) {
         throw new SIException("Invalid key specification.", null, 2);
      } catch (SignatureException e) {
         throw new SIException("Signature exception.", null, 2);
      }

      if (!verified) {
         throw new SIException("Signature verification failed.", null, 2);
      }
      return token;
   }

   /**
    * peekDecorView does not create the decor view, so an activity whose window has no view yet
    * gives null instead of forcing one to be built.
    */
   public static final IBinder getWindowToken(Activity activity) {
      View decorView = activity.getWindow().peekDecorView();
      return decorView == null ? null : decorView.getWindowToken();
   }

   public static final Intent addNewTaskFlags(Intent intent, boolean taskOnHome) {
      // NEW_TASK together with CLEAR_TASK starts the target in a fresh task and clears any
      // existing task for it before the activity starts.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      if (taskOnHome) {
         intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
      }

      return intent;
   }

   /**
    * Fills the default argument: mask bit 1 forces taskOnHome to true, and other bits are ignored.
    */
   public static Intent addNewTaskFlagsDefault(Intent intent, boolean taskOnHome, int mask) {
      addNewTaskFlags(intent, (mask & 1) != 0 ? true : taskOnHome);
      return intent;
   }

   public static final Intent putSettingsFragmentArgs(Intent intent, String key) {
      Bundle args = new Bundle();
      // The key is stored both as a direct extra and inside the ':settings:show_fragment_args'
      // bundle, so it can be read from either place.
      args.putString(":settings:fragment_args_key", key);
      intent.putExtra(":settings:fragment_args_key", key);
      intent.putExtra(":settings:show_fragment_args", args);
      return intent;
   }

   public static final void setDrawableTint(Drawable drawable, int color) {
      // Any previous tint list is cleared first, so one color then applies to every state.
      drawable.setTintList(null);
      drawable.setTint(color);
   }

   /**
    * Uses screen coordinates of the top-left corner plus the unscaled width and height; a 100x40
    * view at (10,20) gives Rect(10,20,110,60).
    */
   public static final Rect getBoundsOnScreen(View view) {
      int[] location = new int[2];
      view.getLocationOnScreen(location);
      int left = location[0];
      int top = location[1];
      int right = view.getWidth() + left;
      int bottom = view.getHeight() + top;
      return new Rect(left, top, right, bottom);
   }

   public static final float getDensity(Context context) {
      return context.getResources().getDisplayMetrics().density;
   }

   public static final float getDimension(Context context, int resId) {
      // Returns the unrounded float, while getDimensionPixelOffset below truncates it to an int.
      return context.getResources().getDimension(resId);
   }

   public static final int getDimensionPixelOffset(Context context, int resId) {
      return context.getResources().getDimensionPixelOffset(resId);
   }

   /**
    * Estimates the total scroll range for a scrollbar. Without smooth scrollbars it is the item
    * count. With them it is the average pixel size of the visible items times the item count:
    * children spanning 0..300 px at positions 4..6 average 100 px, so 50 items give 5000. It
    * returns 0 with no children, no items or a null edge view.
    */
   public static int getScrollDistance(RecyclerView.State state, OrientationHelper orientation, View startChild,
         View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
      if (layoutManager.getChildCount() != 0 && state.getItemCount() != 0 && startChild != null && endChild != null) {
         if (!smoothScrollbarEnabled) {
            return state.getItemCount();
         }
         return (int)((float)(orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild))
               / (Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1)
               * state.getItemCount());
      }

      return 0;
   }

   /**
    * Visible part of that range. Without smooth scrollbars it is the number of positions between
    * the edge children, inclusive, so positions 4 and 6 give 3. With them it is their pixel span
    * capped at the total space, so a 350 px span in a 300 px space gives 300.
    */
   public static int computeScrollExtent(RecyclerView.State state, OrientationHelper orientation, View startChild,
         View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
      if (layoutManager.getChildCount() != 0 && state.getItemCount() != 0 && startChild != null && endChild != null) {
         if (!smoothScrollbarEnabled) {
            return Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1;
         }
         int extent = orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild);
         return Math.min(orientation.getTotalSpace(), extent);
      }

      return 0;
   }

   /**
    * Scroll position of the visible block, measured in the same units as getScrollDistance and
    * computeScrollExtent so the three agree.
    */
   public static int computeScrollOffset(RecyclerView.State state, OrientationHelper orientation, View startChild,
         View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled, boolean reverseLayout) {
      if (layoutManager.getChildCount() != 0 && state.getItemCount() != 0 && startChild != null && endChild != null) {
         int minPosition = Math.min(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));
         int maxPosition = Math.max(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));
         int itemsBefore;
         // In a reversed layout the items counted before the block are those after its highest
         // position; 50 items with a highest position of 46 give 3.
         if (reverseLayout) {
            itemsBefore = Math.max(0, state.getItemCount() - maxPosition - 1);
         } else {
            itemsBefore = Math.max(0, minPosition);
         }
         if (!smoothScrollbarEnabled) {
            return itemsBefore;
         }
         // Smooth mode converts item counts to pixels and adds how far the first child sits past
         // the padding start. With 4 items before, a 100 px average and a child starting at -30
         // with zero padding, the result is 4*100 + 30 = 430.
         return Math.round(itemsBefore * ((float)Math.abs(orientation.getDecoratedEnd(endChild)
               - orientation.getDecoratedStart(startChild))
               / (Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1))
               + (orientation.getStartAfterPadding() - orientation.getDecoratedStart(startChild)));
      }

      return 0;
   }

   public static final void clearTimeOfDay(Calendar calendar) {
      // Sets the time to midnight in the calendar's own time zone and keeps the date.
      calendar.set(Calendar.HOUR_OF_DAY, 0);
      calendar.set(Calendar.MINUTE, 0);
      calendar.set(Calendar.SECOND, 0);
      calendar.set(Calendar.MILLISECOND, 0);
   }

   // Julian day number of the calendar's date
   public static final int getJulianDayNumber(Calendar calendar) {
      // Integer-only formula. monthOffset is -1 for January and February and 0 otherwise, so those
      // months count as the end of the previous year. Java's truncating division is part of it:
      // 2000-01-01 gives monthOffset -1, yearDays 2483334, and 336 + 2483334 - 51 + 1 - 32075 =
      // 2451545.
      int year = calendar.get(Calendar.YEAR);
      int month = calendar.get(Calendar.MONTH) + 1;
      int day = calendar.get(Calendar.DAY_OF_MONTH);
      int monthOffset = (month - 14) / 12;
      int yearDays = (year + 4800 + monthOffset) * 1461 / 4;
      return (month - 2 - monthOffset * 12) * 367 / 12 + yearDays - (year + 4900 + monthOffset) / 100 * 3 / 4 + day - 32075;
   }

   /**
    * Returns the first product id from the record's JSON, taken from the 'productIds' array when
    * that key exists and from the single 'productId' otherwise. CollectionsKt.first throws
    * NoSuchElementException when neither yields an id, such as for an empty array.
    */
   public static final String getSkusFromHistoryRecord(PurchaseHistoryRecord record) {
      ArrayList<String> skus = new ArrayList<>();
      if (record.Q0PyxkVT0vIixUTBg.has("productIds")) {
         JSONArray productIds = record.Q0PyxkVT0vIixUTBg.optJSONArray("productIds");
         if (productIds != null) {
            for (int index = 0; index < productIds.length(); index++) {
               skus.add(productIds.optString(index));
            }
         }
      } else if (record.Q0PyxkVT0vIixUTBg.has("productId")) {
         skus.add(record.Q0PyxkVT0vIixUTBg.optString("productId"));
      }

      return CollectionsKt.first(skus);
   }

   /**
    * Same extraction as getSkusFromHistoryRecord, but over a Purchase's JSON.
    */
   public static final String getSkusFromPurchase(Purchase purchase) {
      ArrayList<String> skus = new ArrayList<>();
      if (purchase.Q0PyxkVT0vIixUTBg.has("productIds")) {
         JSONArray productIds = purchase.Q0PyxkVT0vIixUTBg.optJSONArray("productIds");
         if (productIds != null) {
            for (int index = 0; index < productIds.length(); index++) {
               skus.add(productIds.optString(index));
            }
         }
      } else if (purchase.Q0PyxkVT0vIixUTBg.has("productId")) {
         skus.add(purchase.Q0PyxkVT0vIixUTBg.optString("productId"));
      }

      return CollectionsKt.first(skus);
   }

   /**
    * Produces text shaped as 'Billing code <responseCode>: <debugMessage>' for logs and errors.
    */
   public static final String describeBillingResult(BillingResult result) {
      return InlineHelpers.builderWith("Billing code ").append(result.responseCode)
            .append(": ").append(result.debugMessage).toString();
   }

   /**
    * Suspends until a PurchasesResult exists. The deferred is completed either by the listener
    * when the async query answers, or at once with an empty purchase list when the client is not
    * ready, the SKU type is empty, or runAsync returns no future. await returns the value directly
    * or COROUTINE_SUSPENDED.
    */
   @RecentlyNonNull
   public static final Object queryPurchases(@RecentlyNonNull BillingClient billingClient,
         @RecentlyNonNull String skuType, @RecentlyNonNull Continuation<? super PurchasesResult> continuation) {
      CompletableDeferred deferred = KotlinHelpers.completableDeferred(null, 1);
      PurchasesResponseListener listener = new PurchasesResponseListener() {
         public final void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
            PurchasesResult purchasesResult = new PurchasesResult(result, purchases);
            deferred.complete(purchasesResult);
         }
      };
      BillingClientImpl client = (BillingClientImpl)billingClient;
      if (!client.isReady()) {
         BillingResult result = BillingResults.CLIENT_NOT_READY;
         UnmodifiableIterator<Object> emptyIterator = ImmutablePurchaseList.EMPTY_ITERATOR;
         ImmutablePurchaseList emptyPurchases = EmptyImmutableList.EMPTY;
         PurchasesResult purchasesResult = new PurchasesResult(result, emptyPurchases);
         ((CompletableDeferred)deferred).complete(purchasesResult);
      } else if (TextUtils.isEmpty(skuType)) {
         BillingHelper.logWarn("BillingClient", "Please provide a valid SKU type.");
         BillingResult result = BillingResults.EMPTY_SKU_TYPE;
         UnmodifiableIterator<Object> emptyIterator = ImmutablePurchaseList.EMPTY_ITERATOR;
         ImmutablePurchaseList emptyPurchases = EmptyImmutableList.EMPTY;
         PurchasesResult purchasesResult = new PurchasesResult(result, emptyPurchases);
         ((CompletableDeferred)deferred).complete(purchasesResult);
      } else if ((Future)client.runAsync(new QueryPurchasesTask(client, skuType, listener), 30000L,
            new QueryPurchasesTimeout(listener), client.getUiHandler()) == null) {
         BillingResult result = client.getQueryFailedResult();
         UnmodifiableIterator<Object> emptyIterator = ImmutablePurchaseList.EMPTY_ITERATOR;
         ImmutablePurchaseList emptyPurchases = EmptyImmutableList.EMPTY;
         PurchasesResult purchasesResult = new PurchasesResult(result, emptyPurchases);
         ((CompletableDeferred)deferred).complete(purchasesResult);
      }

      // Every branch above leads here, so the caller suspends only while the async query is still
      // pending.
      return ((CompletableDeferred)deferred).await((Continuation)continuation);
   }

   public static <T extends QueryExecutor> QueryExecutor.DatabaseBuilder<T> databaseBuilder(Context context,
         Class<T> klass, String name) {
      // A name made only of whitespace counts as empty after trim and is rejected the same as an
      // empty one.
      if (name.trim().length() == 0) {
         throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
      }
      return new QueryExecutor.DatabaseBuilder<>(context, klass, name);
   }

   /**
    * Wraps the transaction executor as a dispatcher on first use and caches it in backingFieldMap
    * under 'TransactionDispatcher', so later calls return the same instance.
    */
   public static final CoroutineDispatcher getTransactionDispatcher(QueryExecutor database) {
      Map<String, Object> backingFieldMap = database.backingFieldMap;
      Object dispatcher = backingFieldMap.get("TransactionDispatcher");
      if (dispatcher == null) {
         dispatcher = KotlinHelpers.asDispatcher(database.transactionExecutor);
         backingFieldMap.put("TransactionDispatcher", dispatcher);
      }

      return (CoroutineDispatcher)dispatcher;
   }

   /**
    * Same lazy caching as getTransactionDispatcher, keyed 'QueryDispatcher' and built from the
    * query executor.
    */
   public static final CoroutineDispatcher getQueryDispatcher(QueryExecutor database) {
      Map<String, Object> backingFieldMap = database.backingFieldMap;
      Object dispatcher = backingFieldMap.get("QueryDispatcher");
      if (dispatcher == null) {
         dispatcher = KotlinHelpers.asDispatcher(database.queryExecutor);
         backingFieldMap.put("QueryDispatcher", dispatcher);
      }

      return (CoroutineDispatcher)dispatcher;
   }

   /**
    * Returns at once if the animation is not running. Otherwise it registers a one-shot end
    * listener and suspends until that listener resumes it, with getOrThrow giving
    * COROUTINE_SUSPENDED while the end is still pending.
    */
   public static final Object awaitAnimation(ViewSpringAnimation animation, Continuation<? super Unit> continuation) {
      if (!animation.running) {
         return Unit.INSTANCE;
      }

      SafeContinuation safeContinuation = new SafeContinuation<>(KotlinHelpers.intercepted(continuation));
      PropertyAnimation.OnEndListener endListener = new PropertyAnimation.OnEndListener() {
         @Override
         public void onAnimationEnd(PropertyAnimation<? extends PropertyAnimation<?>> anim, boolean canceled,
               float value, float velocity) {
            // The listener blanks its own slot with null instead of removing the entry, so
            // endListeners keeps its size.
            ArrayList endListeners = animation.endListeners;
            int index = endListeners.indexOf(this);
            if (index >= 0) {
               endListeners.set(index, null);
            }

            safeContinuation.resumeWith(Unit.INSTANCE);
         }
      };
      if (!animation.endListeners.contains(endListener)) {
         animation.endListeners.add(endListener);
      }

      Object result = safeContinuation.getOrThrow();
      if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return result;
      }
      return Unit.INSTANCE;
   }

   /**
    * Cancellable form of awaitAnimation: if the waiting coroutine is cancelled, the end listener
    * is taken off the animation through removeEndListener.
    */
   public static final Object awaitAnimationFinish(ViewSpringAnimation animation, Continuation<? super Unit> continuation) {
      if (!animation.running) {
         return Unit.INSTANCE;
      }

      CancellableContinuationImpl cancellable = new CancellableContinuationImpl<>(KotlinHelpers.intercepted(continuation), 1);
      // Links the continuation to the caller's job so cancellation can be observed before
      // getResult is read.
      cancellable.initCancellability();
      PropertyAnimation.OnEndListener endListener = new PropertyAnimation.OnEndListener() {
         @Override
         public void onAnimationEnd(PropertyAnimation<? extends PropertyAnimation<?>> anim, boolean canceled,
               float value, float velocity) {
            ArrayList endListeners = animation.endListeners;
            int index = endListeners.indexOf(this);
            if (index >= 0) {
               endListeners.set(index, null);
            }

            cancellable.resumeWith(Unit.INSTANCE);
         }
      };
      if (!animation.endListeners.contains(endListener)) {
         animation.endListeners.add(endListener);
      }

      final class RemoveListenerOnCancel extends Lambda implements Function1 {
         @Override
         public Object invoke(Object cause) {
            animation.removeEndListener(endListener);
            return Unit.INSTANCE;
         }

         public RemoveListenerOnCancel() {
            super(1);
         }
      }

      // Registered before getResult so a cancellation arriving while suspended still removes the
      // listener.
      cancellable.invokeOnCancellation(new RemoveListenerOnCancel());
      Object result = cancellable.getResult();
      if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return result;
      }
      return Unit.INSTANCE;
   }

   /**
    * Suspends until the ViewPropertyAnimator's end action runs. ViewPropertyAnimator runs end
    * actions only when an animation ends normally, not when it is cancelled.
    */
   public static final Object awaitAnimatorEnd(ViewPropertyAnimator animator, Continuation<? super Unit> continuation) {
      CancellableContinuationImpl cancellable = new CancellableContinuationImpl<>(KotlinHelpers.intercepted(continuation), 1);
      cancellable.initCancellability();
      animator.withEndAction(new Runnable() {
         @Override
         public final void run() {
            cancellable.resumeWith(Unit.INSTANCE);
         }
      });
      Object result = cancellable.getResult();
      if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return result;
      }
      return Unit.INSTANCE;
   }

   /**
    * Replaces the animation's spring with a new config. A null finalPosition leaves the new
    * config's default final position in place, and the same animation is returned for chaining.
    */
   public static final ViewSpringAnimation withSpring(ViewSpringAnimation animation, float stiffness, float dampingRatio,
         Float finalPosition) {
      SpringConfig spring = new SpringConfig();
      spring.setStiffness(stiffness);
      spring.setDampingRatio(dampingRatio);
      if (finalPosition != null) {
         spring.finalPosition = finalPosition.floatValue();
      }
      animation.spring = spring;
      return animation;
   }

   /**
    * Fills withSpring's default arguments from mask bits, then returns the same animation.
    */
   public static ViewSpringAnimation withSpringDefaults(ViewSpringAnimation animation, float stiffness,
         float dampingRatio, Float finalPosition, int mask) {
      int finalPositionMask = mask & 4;
      // Mask bit 1 sets stiffness to 200, bit 2 sets the damping ratio to 1.0, bit 4 leaves the
      // final position unset.
      withSpring(animation, (mask & 1) != 0 ? 200.0F : stiffness, (mask & 2) != 0 ? 1.0F : dampingRatio,
            finalPositionMask != 0 ? null : finalPosition);
      return animation;
   }

   /**
    * Returns the cached spring animation for this view and property, creating one on first use.
    * Mask bits 2, 4 and 8 replace stiffness with 200, the damping ratio with 0.75, and
    * finalPosition with none. The spring values only apply on creation; a cached animation comes
    * back with its existing spring unchanged.
    */
   public static ViewSpringAnimation springAnimationOf(View view, PropertyAnimation.ViewProperty property,
         float stiffness, float dampingRatio, Float finalPosition, int mask) {
      if ((mask & 2) != 0) {
         stiffness = 200.0F;
      }
      if ((mask & 4) != 0) {
         dampingRatio = 0.75F;
      }
      int finalPositionMask = mask & 8;
      ViewSpringAnimation animation = null;
      int tagId;
      // Each supported property has its own view tag id. Any other property throws
      // IllegalAccessException through sneakyThrow, even though the method declares no checked
      // exceptions.
      if (Intrinsics.areEqual(property, PropertyAnimation.TRANSLATION_X)) {
         tagId = dralalio.launcher.R.id.translation_x;
      } else if (Intrinsics.areEqual(property, PropertyAnimation.TRANSLATION_Y)) {
         tagId = dralalio.launcher.R.id.translation_y;
      } else if (Intrinsics.areEqual(property, PropertyAnimation.TRANSLATION_Z)) {
         tagId = dralalio.launcher.R.id.translation_z;
      } else if (Intrinsics.areEqual(property, PropertyAnimation.SCALE_X)) {
         tagId = dralalio.launcher.R.id.scale_x;
      } else if (Intrinsics.areEqual(property, PropertyAnimation.SCALE_Y)) {
         tagId = dralalio.launcher.R.id.scale_y;
      } else if (Intrinsics.areEqual(property, PropertyAnimation.ROTATION)) {
         tagId = dralalio.launcher.R.id.rotation;
      } else if (Intrinsics.areEqual(property, PropertyAnimation.ROTATION_X)) {
         tagId = dralalio.launcher.R.id.rotation_x;
      } else if (Intrinsics.areEqual(property, PropertyAnimation.ROTATION_Y)) {
         tagId = dralalio.launcher.R.id.rotation_y;
      } else if (Intrinsics.areEqual(property, PropertyAnimation.X)) {
         tagId = dralalio.launcher.R.id.x;
      } else if (Intrinsics.areEqual(property, PropertyAnimation.Y)) {
         tagId = dralalio.launcher.R.id.y;
      } else if (Intrinsics.areEqual(property, PropertyAnimation.Z)) {
         tagId = dralalio.launcher.R.id.z;
      } else if (Intrinsics.areEqual(property, PropertyAnimation.ALPHA)) {
         tagId = dralalio.launcher.R.id.alpha;
      } else if (Intrinsics.areEqual(property, PropertyAnimation.SCROLL_X)) {
         tagId = dralalio.launcher.R.id.scroll_x;
      } else {
         if (!Intrinsics.areEqual(property, PropertyAnimation.SCROLL_Y)) {
            throw sneakyThrow(new IllegalAccessException(Intrinsics.stringPlus("Unknown ViewProperty: ", property)));
         }
         tagId = dralalio.launcher.R.id.scroll_y;
      }

      // one animation per view and property, cached in the view's tags
      Object tag = view.getTag(tagId);
      // A tag holding anything other than a ViewSpringAnimation is treated as absent and is
      // overwritten below.
      if (tag instanceof ViewSpringAnimation) {
         animation = (ViewSpringAnimation)tag;
      }
      if (animation == null) {
         animation = new ViewSpringAnimation(view, property);
         SpringConfig spring = new SpringConfig();
         spring.setDampingRatio(dampingRatio);
         spring.setStiffness(stiffness);
         if (finalPositionMask == 0 && finalPosition != null) {
            spring.finalPosition = finalPosition.floatValue();
         }
         animation.spring = spring;
         view.setTag(tagId, animation);
      }
      return animation;
   }

   public static final void setEditorActionListener(EditText editText, int actionId, Function0<Unit> callback) {
      // Replaces any earlier editor action listener on the field with one bound to actionId and
      // the callback.
      editText.setOnEditorActionListener(new EditorActionListener(actionId, callback));
   }

   /**
    * Collects flattened short component names of AppItem entries in list order and skips every
    * other item kind.
    */
   public static final ArrayList<String> getComponentNames(List<? extends LauncherItem> items) {
      ArrayList<String> componentNames = new ArrayList<>();
      for (LauncherItem item : items) {
         if (item instanceof AppItem) {
            componentNames.add(((AppItem)item).app.componentName.flattenToShortString());
         }
      }
      return componentNames;
   }

   /**
    * Tries the exact name, then the backtick-quoted name, then on API 25 and below a suffix match
    * on table-prefixed names. If all fail it throws IllegalArgumentException listing the available
    * columns.
    */
   public static int getColumnIndexOrThrow(Cursor cursor, String name) {
      int columnIndex = cursor.getColumnIndex(name);
      lookup: {
         if (columnIndex < 0) {
            // Second try: the name wrapped in backticks, so 'id' is also looked up as '`id`'.
            columnIndex = cursor.getColumnIndex("`" + name + "`");
            if (columnIndex < 0) {
               // older platforms may report columns prefixed with their table name
               if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && name.length() != 0) {
                  String[] columnNames = cursor.getColumnNames();
                  String dotSuffix = InlineHelpers.concat(".", name);
                  String quotedSuffix = InlineHelpers.concat3(".", name, "`");
                  // A column matches when it is at least two characters longer than name and
                  // either ends with '.name', or starts with a backtick and ends with '.name`';
                  // for 'id', both 't.id' and '`t.id`' match. The loop variable holds the result,
                  // so breaking out keeps the index that matched.
                  for (columnIndex = 0; columnIndex < columnNames.length; columnIndex++) {
                     String columnName = columnNames[columnIndex];
                     if (columnName.length() >= name.length() + 2
                           && (columnName.endsWith(dotSuffix) || columnName.charAt(0) == '`' && columnName.endsWith(quotedSuffix))) {
                        break lookup;
                     }
                  }
               }
               // Reached when nothing matched, including when the suffix loop ran to the end.
               columnIndex = -1;
            }
         }
      }

      if (columnIndex >= 0) {
         return columnIndex;
      }

      String availableColumns = "";
      // The column list is only for the message; if reading it throws, the error is still raised
      // without the list.
      try {
         availableColumns = Arrays.toString(cursor.getColumnNames());
      } catch (Exception e) {}
      throw new IllegalArgumentException("column '" + name + "' does not exist. Available columns: " + availableColumns);
   }

   /**
    * The user always sees the generic unknown-error toast. The message goes only to ErrorReporter
    * and is dropped when mask bit 2 is set.
    */
   public static void showErrorToast(Throwable throwable, Context context, String message, int mask) {
      int messageMask = mask & 2;
      Toast.makeText(context, context.getString(dralalio.launcher.R.string.error_unknown), Toast.LENGTH_SHORT).show();
      ErrorReporter.report(throwable, messageMask != 0 ? null : message);
   }

   public static void logException(Throwable throwable, String message, int mask) {
      // Mask bit 1 drops the message and reports only the throwable.
      int messageMask = mask & 1;
      ErrorReporter.report(throwable, messageMask != 0 ? null : message);
   }

   public static void logExceptionDetails(Throwable throwable, String message, int mask) {
      int messageMask = mask & 1;
      // Mask bit 1 makes the message print as 'null'; stack frames are joined with newlines into
      // one logcat error entry.
      String details = "logException: message: " + (messageMask != 0 ? null : message) + " cause: " + throwable
            + "\nstackTrace: " + KotlinHelpers.joinToString(throwable.getStackTrace(), "\n", null, null, 0, null, null, 62);
      android.util.Log.e("MiscUtilsKt", details);
   }

   public static AnimatedPointValue buildPointValue(AnimationJsonReader reader, AnimationComposition composition)
         throws AnimationParseException {
      // Point keyframes are scaled by the display dp factor; scale and int values go through
      // parseKeyframeList with a scale of 1.
      return new AnimatedPointValue(KeyframesParser.parse(reader, composition, DisplayUtils.dpScale(),
            PointParser.INSTANCE, true));
   }

   public static AnimatedScaleValue buildScaleValue(AnimationJsonReader reader, AnimationComposition composition)
         throws AnimationParseException {
      return new AnimatedScaleValue(parseKeyframeList(reader, composition, ScaleParser.INSTANCE));
   }

   public static AnimatedIntValue buildIntValue(AnimationJsonReader reader, AnimationComposition composition)
         throws AnimationParseException {
      return new AnimatedIntValue(parseKeyframeList(reader, composition, IntegerParser.INSTANCE));
   }

   public static AnimatedFloatValue buildFloatValue(AnimationJsonReader reader, AnimationComposition composition,
         boolean scaleByDp) throws AnimationParseException {
      // scaleByDp picks between the dp factor and 1.0, and the two-argument overload below passes
      // true.
      return new AnimatedFloatValue(KeyframesParser.parse(reader, composition,
            scaleByDp ? DisplayUtils.dpScale() : 1.0F, FloatParser.INSTANCE, false));
   }

   public static AnimatedFloatValue buildFloatValue(AnimationJsonReader reader, AnimationComposition composition)
         throws AnimationParseException {
      return buildFloatValue(reader, composition, true);
   }

   public static <T> List<Keyframe<T>> parseKeyframeList(AnimationJsonReader reader, AnimationComposition composition,
         ValueParser<T> parser) throws AnimationParseException {
      return KeyframesParser.parse(reader, composition, 1.0F, parser, false);
   }

   public static LocaleList getLocaleList(LocaleListWrapper wrapper) {
      // A null wrapper gives null; otherwise whatever the wrapper's impl returns is cast to
      // LocaleList.
      if (wrapper == null) {
         return null;
      }
      return (LocaleList)wrapper.impl.getLocaleList();
   }

   public static final List<Locale> localeListToList(LocaleList localeList) {
      // The index loop adds exactly size locales in order, and a size of 0 returns an empty list.
      int size = localeList.size();
      ArrayList<Locale> locales = new ArrayList<>(size);
      if (size > 0) {
         int index = 0;
         while (true) {
            int next = index + 1;
            locales.add(localeList.get(index));
            if (next >= size) {
               return locales;
            }
            index = next;
         }
      }
      return locales;
   }

   /**
    * Reads an int count followed by that many pairs of a UTF uri string and a descendants boolean.
    * Null bytes give empty triggers. On IOException the stack trace is printed and the triggers
    * read so far are kept.
    */
   public static UriTriggers deserializeUriList(byte[] bytes) {
      UriTriggers uriTriggers = new UriTriggers();
      if (bytes == null) {
         return uriTriggers;
      }

      ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
      ObjectInputStream objectStream = null;
      try {
         objectStream = new ObjectInputStream(byteStream);
         // A count of zero or less reads no entries.
         for (int count = objectStream.readInt(); count > 0; count--) {
            Uri uri = Uri.parse(objectStream.readUTF());
            boolean triggerForDescendants = objectStream.readBoolean();
            UriTriggers.Trigger trigger = new UriTriggers.Trigger(uri, triggerForDescendants);
            uriTriggers.triggers.add(trigger);
         }
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         if (objectStream != null) {
            try {
               objectStream.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

         try {
            byteStream.close();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }
      return uriTriggers;
   }

   public static float srgbToLinear(float value) {
      // Converts an sRGB channel in 0..1 to linear light. Values up to 0.04045 are scaled linearly
      // and the rest use the power curve, so 0.5 gives about 0.214.
      return value <= 0.04045F ? value / 12.92F : (float)Math.pow((value + 0.055F) / 1.055F, 2.4F);
   }

   public static final float celsiusToFahrenheit(float celsius) {
      // 100 degrees gives 212, and -40 maps to itself.
      return celsius * 1.8F + 32.0F;
   }

   public static int workStateToInt(WorkState state) {
      // Uses the constant's ordinal, so reordering WorkState constants would change the stored
      // ints and break intToWorkState.
      switch (state.ordinal()) {
         case 0:
            return 0;
         case 1:
            return 1;
         case 2:
            return 2;
         case 3:
            return 3;
         case 4:
            return 4;
         case 5:
            return 5;
         default:
            throw new IllegalArgumentException("Could not convert " + state + " to int");
      }
   }

   /**
    * Only 0 and 1 are accepted; any other value throws.
    */
   public static BackoffPolicy intToBackoffPolicy(int value) {
      switch (value) {
         case 0:
            return BackoffPolicy.EXPONENTIAL;
         case 1:
            return BackoffPolicy.LINEAR;
         default:
            throw new IllegalArgumentException(InlineHelpers.concatWithInt("Could not convert ", value, " to BackoffPolicy"));
      }
   }

   /**
    * Only 0 to 4 are accepted; any other value throws.
    */
   public static NetworkType intToNetworkType(int value) {
      switch (value) {
         case 0:
            return NetworkType.NOT_REQUIRED;
         case 1:
            return NetworkType.CONNECTED;
         case 2:
            return NetworkType.UNMETERED;
         case 3:
            return NetworkType.NOT_ROAMING;
         case 4:
            return NetworkType.METERED;
         default:
            throw new IllegalArgumentException(InlineHelpers.concatWithInt("Could not convert ", value, " to NetworkType"));
      }
   }

   /**
    * A null bundle returns BUNDLE_ERROR. A nonzero response code returns a result carrying that
    * code and message. With code 0, all three lists must be present and non-null to give OK, and
    * anything less gives BUNDLE_ERROR. The lists are only checked for presence and are not
    * returned.
    */
   public static BillingResult parsePurchasesBundle(Bundle bundle, String skuType, String methodName) {
      BillingResult errorResult = BillingResults.BUNDLE_ERROR;
      if (bundle == null) {
         BillingHelper.logWarn("BillingClient", String.format("%s got null owned items list", methodName));
         return errorResult;
      }

      int responseCode = BillingHelper.getResponseCode(bundle, "BillingClient");
      String debugMessage = BillingHelper.getDebugMessage(bundle, "BillingClient");
      BillingResult result = new BillingResult();
      result.responseCode = responseCode;
      result.debugMessage = debugMessage;
      if (responseCode != 0) {
         BillingHelper.logWarn("BillingClient",
               String.format("%s failed. Response code: %s", methodName, Integer.valueOf(responseCode)));
         return result;
      }

      if (bundle.containsKey("INAPP_PURCHASE_ITEM_LIST") && bundle.containsKey("INAPP_PURCHASE_DATA_LIST")
            && bundle.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
         ArrayList<String> skuList = bundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
         ArrayList<String> purchaseList = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
         ArrayList<String> signatureList = bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
         if (skuList == null) {
            BillingHelper.logWarn("BillingClient",
                  String.format("Bundle returned from %s contains null SKUs list.", methodName));
            return errorResult;
         }
         if (purchaseList == null) {
            BillingHelper.logWarn("BillingClient",
                  String.format("Bundle returned from %s contains null purchases list.", methodName));
            return errorResult;
         }
         if (signatureList == null) {
            BillingHelper.logWarn("BillingClient",
                  String.format("Bundle returned from %s contains null signatures list.", methodName));
            return errorResult;
         }
         return BillingResults.OK;
      }

      BillingHelper.logWarn("BillingClient",
            String.format("Bundle returned from %s doesn't contain required fields.", methodName));
      return errorResult;
   }

   /**
    * Without a cached reflective method, this returns the public Trace.isEnabled result. If that
    * method or class is missing at runtime, it reads TRACE_TAG_APP and isTagEnabled by reflection
    * and caches both. Once cached, later calls go straight to the reflective call.
    */
   @SuppressLint("NewApi")
   public static boolean isTraceEnabled() {
      try {
         if (isTagEnabledMethod == null) {
            return Trace.isEnabled();
         }
      } catch (NoSuchMethodError | NoClassDefFoundError e) {}

      // fall back to the hidden Trace.isTagEnabled via reflection
      boolean enabled = false;
      try {
         if (isTagEnabledMethod == null) {
            traceAppTag = Trace.class.getField("TRACE_TAG_APP").getLong(null);
            isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", long.class);
         }
         enabled = (Boolean)isTagEnabledMethod.invoke(null, traceAppTag);
      } catch (Exception e) {
         if (e instanceof InvocationTargetException) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
               throw (RuntimeException)cause;
            }
            throw new RuntimeException(cause);
         }
      }
      return enabled;
   }

   /**
    * Resolves attr against the context theme and returns the raw data word. Mask bit 2 uses a
    * fresh TypedValue instead of value, and bit 4 forces reference resolution on.
    */
   public static int resolveAttributeData(Context context, int attr, TypedValue value, boolean resolveRefs, int mask) {
      TypedValue typedValue;
      if ((mask & 2) != 0) {
         typedValue = new TypedValue();
      } else {
         typedValue = value;
      }

      boolean resolve = (mask & 4) != 0 ? true : resolveRefs;
      context.getTheme().resolveAttribute(attr, typedValue, resolve);
      return typedValue.data;
   }

   /**
    * Same resolution as resolveAttributeData, with any nonzero data word read as true.
    */
   public static boolean resolveBooleanAttr(Context context, int attr, TypedValue value, boolean resolveRefs, int mask) {
      TypedValue typedValue;
      if ((mask & 2) != 0) {
         typedValue = new TypedValue();
      } else {
         typedValue = value;
      }

      boolean resolve = (mask & 4) != 0 ? true : resolveRefs;
      context.getTheme().resolveAttribute(attr, typedValue, resolve);
      return typedValue.data != 0;
   }

   /**
    * Same resolution, then the data word is converted as a complex dimension using the current
    * display metrics.
    */
   public static float resolveDimensionAttr(Context context, int attr, TypedValue value, boolean resolveRefs, int mask) {
      TypedValue typedValue;
      if ((mask & 2) != 0) {
         typedValue = new TypedValue();
      } else {
         typedValue = value;
      }

      boolean resolve = (mask & 4) != 0 ? true : resolveRefs;
      context.getTheme().resolveAttribute(attr, typedValue, resolve);
      return typedValue.getDimension(context.getResources().getDisplayMetrics());
   }

   /**
    * Every entry's item must be in state 2 or IllegalStateException is thrown. Entries before the
    * failing one have already had their positions written.
    */
   public static void applyChanges(ItemStore store, List<ChangeSet.Entry> entries) {
      for (ChangeSet.Entry entry : entries) {
         ItemInfo info = entry.item.info;
         if (info.state != 2) {
            throw new IllegalStateException("Check failed.");
         }

         int id = info.id;
         int position = entry.position;
         ((ItemStoreImpl)store).updatePosition(id, position);
      }
   }

   public static int compareByKey(KeyedItem item, ItemBase other) {
      // Both sides must be KeyedItem; mixing in another ItemBase kind throws instead of ordering
      // it.
      if (!(other instanceof KeyedItem)) {
         throw new IllegalArgumentException("Failed requirement.");
      }
      return item.getSortKey().compareTo(((KeyedItem)other).getSortKey());
   }

   /**
    * Picks the first non-null of locality, sub-locality, feature name, thoroughfare, sub-admin
    * area, admin area and the first address line. That last fallback can itself be null.
    */
   public static final String getAddressLabel(Address address) {
      String label = address.getLocality();
      if (label == null) {
         label = address.getSubLocality();
         if (label == null) {
            label = address.getFeatureName();
         }
      }

      if (label == null) {
         label = address.getThoroughfare();
         if (label == null) {
            label = address.getSubAdminArea();
         }
      }

      if (label == null) {
         label = address.getAdminArea();
         if (label == null) {
            label = address.getAddressLine(0);
         }
      }

      return label;
   }

   public static String formatNameAndTime(NamedTimestamp entry) {
      // Uses a fixed root locale and GMT, so the output does not depend on device settings; epoch
      // 0 formats as '70.01.01-00:00-GMT'.
      SimpleDateFormat format = new SimpleDateFormat("yy.MM.dd-HH:mm-z", Locale.ROOT);
      format.setTimeZone(TimeZone.getTimeZone("GMT"));
      // An empty name is replaced by 'unknown' before the '--' separator and the time.
      return InlineHelpers.builderWithBoth(entry.getName().length() == 0 ? "unknown" : entry.getName(), "--")
            .append(format.format(Long.valueOf(entry.getTimestamp()))).toString();
   }

   public static String getDisplayText(TextEntry entry) {
      // Non-null primary text wins, even when it is empty. Otherwise the secondary text is used,
      // and if both are null the result is an empty string.
      CharSequence primary = entry.getPrimaryText();
      String text;
      if (primary == null) {
         text = null;
      } else {
         text = primary.toString();
      }

      if (text == null) {
         CharSequence secondary = entry.getSecondaryText();
         if (secondary != null) {
            text = secondary.toString();
            if (text != null) {
               return text;
            }
         }
         text = "";
      }

      return text;
   }

   /**
    * Adds factory-made children at the end until count is reached, or removes children from index
    * count onward. With 5 children and a count of 3, indices 3 and 4 are removed.
    */
   public static final void setChildCount(ViewGroup group, int count, Function0<? extends View> childFactory) {
      int difference = count - group.getChildCount();
      if (difference != 0) {
         if (difference > 0) {
            int added = 0;
            do {
               added++;
               group.addView(childFactory.invoke());
            } while (added < difference);
         } else {
            group.removeViews(count, -difference);
         }
      }
   }

   /**
    * Visits elements by index from last to first; an empty list calls nothing.
    */
   public static final <T> void forEachReversed(List<? extends T> list, Function1<? super T, Unit> action) {
      if (list.isEmpty()) {
         return;
      }

      int index = list.size() - 1;
      if (index >= 0) {
         while (true) {
            int next = index - 1;
            action.invoke(list.get(index));
            if (next < 0) {
               return;
            }

            index = next;
         }
      }
   }

   /**
    * Calls action with each set bit as its power-of-two value, lowest first, so 10 gives 2 then 8.
    * A negative value fails bit <= value at once and reports nothing.
    */
   public static final void forEachSetBit(long value, Function1<? super Long, Unit> action) {
      for (long bit = 1L; bit > 0 && bit <= value; bit <<= 1) {
         if ((bit & value) == bit) {
            action.invoke(bit);
         }
      }
   }

   /**
    * Returns a subList view of the first count elements, or the list itself when it holds count or
    * fewer; neither is a copy. A negative count throws.
    */
   public static final <T> List<T> take(List<? extends T> list, int count) {
      if (count < 0) {
         String message = InlineHelpers.concatWithInt("Requested element count ", count, " is less than zero.");
         throw new IllegalArgumentException(message);
      }
      return list.size() > count ? (List<T>)list.subList(0, count) : (List<T>)list;
   }

   /**
    * Acts only when the current primary locale differs, then changes both the JVM default locale
    * and the resources configuration. FeatureFlags.USE_LOCALE_LIST chooses whether getLocales or
    * the single locale field is read.
    */
   public static final void updateLocale(Resources resources, Locale locale) {
      Configuration configuration = resources.getConfiguration();
      if (!Intrinsics.areEqual(locale,
            FeatureFlags.USE_LOCALE_LIST ? configuration.getLocales().get(0) : configuration.locale)) {
         Locale.setDefault(locale);
         configuration.setLocale(locale);
         resources.updateConfiguration(configuration, resources.getDisplayMetrics());
      }
   }

   public static View inflateView(ViewGroup group, int layoutId, boolean attachToRoot, int mask) {
      // The group supplies the context and the layout params; mask bit 2 forces attachToRoot to
      // false.
      boolean attach = (mask & 2) != 0 ? false : attachToRoot;
      return LayoutInflater.from(group.getContext()).inflate(layoutId, group, attach);
   }

   public static Intent createMarketIntent(Context context, String packageName) {
      return new Intent("android.intent.action.VIEW")
            .setData(new Uri.Builder().scheme("market").authority("details").appendQueryParameter("id", packageName).build())
            .putExtra("android.intent.extra.REFERRER",
                  new Uri.Builder().scheme("android-app").authority(context.getPackageName()).build());
   }

   public static float linearToSrgb(float value) {
      // Inverse of srgbToLinear, where 0.41666666 is 1/2.4; about 0.214 maps back to about 0.5.
      return value <= 0.0031308F ? value * 12.92F
            : (float)(Math.pow(value, 0.41666666F) * 1.055F - 0.055F);
   }

   // blends two ARGB colors in linear color space
   public static int interpolateColor(float fraction, int startColor, int endColor) {
      // Equal colors return unchanged and skip the float round trip.
      if (startColor == endColor) {
         return startColor;
      }

      // Alpha is interpolated as is; only the color channels are converted to linear light before
      // blending and back to sRGB after.
      float startAlpha = (startColor >> 24 & 0xff) / 255.0F;
      float startRed = srgbToLinear((startColor >> 16 & 0xff) / 255.0F);
      float startGreen = srgbToLinear((startColor >> 8 & 0xff) / 255.0F);
      float startBlue = srgbToLinear((startColor & 0xff) / 255.0F);
      float endRed = srgbToLinear((endColor >> 16 & 0xff) / 255.0F);
      float endGreen = srgbToLinear((endColor >> 8 & 0xff) / 255.0F);
      float endBlue = srgbToLinear((endColor & 0xff) / 255.0F);
      float alpha = InlineHelpers.lerp((endColor >> 24 & 0xff) / 255.0F, startAlpha, fraction, startAlpha);
      float red = InlineHelpers.lerp(endRed, startRed, fraction, startRed);
      float green = InlineHelpers.lerp(endGreen, startGreen, fraction, startGreen);
      float blue = InlineHelpers.lerp(endBlue, startBlue, fraction, startBlue);
      float redValue = linearToSrgb(red) * 255.0F;
      float greenValue = linearToSrgb(green) * 255.0F;
      float blueValue = linearToSrgb(blue) * 255.0F;
      // Rounded channels are packed as ARGB, so an alpha of 255 gives a negative int, as usual for
      // opaque colors.
      int alphaBits = Math.round(alpha * 255.0F) << 24;
      int upperBits = Math.round(redValue) << 16 | alphaBits | Math.round(greenValue) << 8;
      return Math.round(blueValue) | upperBits;
   }

   public static final String getScriptOrDefault(Locale locale) {
      // Uses the locale's explicit script subtag when it has one; otherwise ICU's likely-subtags
      // expansion fills it in, so zh-TW gives Hant.
      String script = locale.getScript();
      if (script.length() > 0) {
         return script;
      } else {
         return ULocale.addLikelySubtags(ULocale.forLocale(locale)).getScript();
      }
   }

   public static final <T> T withStyledAttributes(Context context, int[] attrs,
         Function1<? super TypedArray, ? extends T> block) {
      // The TypedArray is recycled after block returns or throws, so block must not keep or return
      // it.
      TypedArray typedArray = context.obtainStyledAttributes(attrs);
      try {
         return block.invoke(typedArray);
      } finally {
         typedArray.recycle();
      }
   }

   public static String transportTag(String tag) {
      // Prefixes the tag with 'TransportRuntime.'.
      return InlineHelpers.concat("TransportRuntime.", tag);
   }

   public static void logDebug(String tag, String format, Object arg) {
      transportTag(tag);
      String.format(format, arg);
   }

   // repeats the call while the response redirects, at most maxAttempts times
   public static <TInput, TResult, TException extends Throwable> TResult retry(int maxAttempts, TInput input,
         RetryFunction<TInput, TResult, TException> function, RetryStrategy<TInput, TResult> strategy) throws TException {
      // maxAttempts below 1 makes a single call with no redirect handling.
      if (maxAttempts < 1) {
         return (TResult)function.apply(input);
      }

      Object response;
      // Each response's redirectUrl becomes a new request with the same payload and API key.
      // maxAttempts 3 allows the first call plus two redirects, and the last response is returned
      // even if it still redirects.
      do {
         response = function.apply(input);
         CctTransportBackend.HttpRequest request = (CctTransportBackend.HttpRequest)input;
         CctTransportBackend.HttpResponse httpResponse = (CctTransportBackend.HttpResponse)response;
         URL redirectUrl = httpResponse.redirectUrl;
         if (redirectUrl != null) {
            logDebug("CctTransportBackend", "Following redirect to: %s", redirectUrl);
            input = (TInput)new CctTransportBackend.HttpRequest(redirectUrl, request.payload, request.apiKey);
         } else {
            input = null;
         }
      } while (input != null && --maxAttempts >= 1);
      return (TResult)response;
   }

   public static String interleave(String first, String second) {
      // first must be as long as second or one character longer. Characters alternate starting
      // with first, so 'ace' and 'bd' give 'abcde'.
      int lengthDifference = first.length() - second.length();
      if (lengthDifference < 0 || lengthDifference > 1) {
         throw new IllegalArgumentException("Invalid input received");
      }

      int length = first.length();
      int capacity = second.length() + length;
      StringBuilder builder = new StringBuilder(capacity);
      for (int index = 0; index < first.length(); index++) {
         builder.append(first.charAt(index));
         if (second.length() > index) {
            builder.append(second.charAt(index));
         }
      }
      return builder.toString();
   }

   public static <T> ObjectAnimator createPathAnimator(T target, Property<T, PointF> property, Path path) {
      // The null converter means the property takes the PointF values from the path directly.
      return ObjectAnimator.ofObject(target, property, null, path);
   }

   public static void appendClickableText(SpannableStringBuilder builder, Context context, int textId,
         CharSequence text, Function1 onClick, int mask) {
      // With mask bit 4 the appended text comes from a string resource rather than text. That run
      // carries a ClickableTextSpan built from onClick and the context.
      builder.append((mask & 4) != 0 ? context.getText((mask & 2) != 0 ? 0 : textId) : text,
            new ClickableTextSpan(onClick, context), 0);
   }

   public static String getFormattedString(Context context, int formatId, int firstArgId, int secondArgId,
         CharSequence firstArg, CharSequence secondArg, int mask) {
      int secondId = (mask & 4) != 0 ? 0 : secondArgId;
      // Mask bits 8 and 0x10 make each format argument come from its resource id instead of the
      // given CharSequence; bits 2 and 4 zero those ids.
      return context.getString(formatId, (mask & 8) != 0 ? context.getString((mask & 2) != 0 ? 0 : firstArgId) : firstArg,
            (mask & 0x10) != 0 ? context.getString(secondId) : secondArg);
   }

   // rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The erased generic cast lets a checked exception leave without a throws clause; the
      // RuntimeException return type only lets callers write 'throw sneakyThrow(...)'.
      throw (T)thrown;
   }
}
