package cn.egame.terminal.paysdk;

/** Sets the answer of the billing stand-in; only tests do. */
public final class PayAnswer {
	public static void paid() {
		EgamePay.answer = EgamePay.PAID;
	}

	public static void cancelled() {
		EgamePay.answer = EgamePay.CANCELLED;
	}

	public static void unpaid() {
		EgamePay.answer = EgamePay.UNPAID;
	}
}
