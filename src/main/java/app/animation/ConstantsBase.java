package app.animation;

/** Base of the static constant holders (e.g. ZeroConstants). */
public abstract class ConstantsBase {
}
