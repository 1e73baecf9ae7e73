package com.eltabex.eva.orm;

import com.eltabex.eva.exception.EvaRuntimeException;

/**
 * 資料庫相關的 RuntimeException。<br />
 * 延伸自 {@link EvaRuntimeException}。
 */
public class DBRuntimeException extends EvaRuntimeException{

	/**
	 * Serial Version UID。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 建構子
	 * @see EvaRuntimeException
	 */
	public DBRuntimeException() {
		// All four constructors pass straight to EvaRuntimeException, so message and cause
		// handling are that class's.
		super();
	}

	/**
	 * 建構子
	 * @see EvaRuntimeException
	 * @param message 此例外的描述訊息
	 */
	public DBRuntimeException(String message) {
		super(message);
	}

	/**
	 * 建構子
	 * @see EvaRuntimeException
	 * @param cause 此例外的原因例外
	 */
	public DBRuntimeException(Throwable cause) {
		super(cause);
	}

	/**
	 * 建構子
	 * @see EvaRuntimeException
	 * @param message 此例外的描述訊息
	 * @param cause 此例外的原因例外
	 */
	public DBRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

}
