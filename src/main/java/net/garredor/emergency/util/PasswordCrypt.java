/*
 * Computes an MD5 digest of a string's bytes and returns it as 32 uppercase hex characters. hash
 * runs reset, update and finish in that order. update feeds 64-byte blocks to transformBlock and
 * buffers any remainder. finish pads the input and appends the bit count so the last block
 * completes. state, bitCount and buffer are instance fields shared by all hash calls on one
 * instance, while md5 uses a new instance per call.
 */
package net.garredor.emergency.util;

public class PasswordCrypt
{

	/**
	 * These are left-rotation amounts: each of the four rounds cycles through its four values
	 * across its sixteen steps.
	 */
	final static int R1_S0 = 7;
	final static int R1_S1 = 12;
	final static int R1_S2 = 17;
	final static int R1_S3 = 22;
	final static int R2_S0 = 5;
	final static int R2_S1 = 9;
	final static int R2_S2 = 14;
	final static int R2_S3 = 20;
	final static int R3_S0 = 4;
	final static int R3_S1 = 11;
	final static int R3_S2 = 16;
	final static int R3_S3 = 23;
	final static int R4_S0 = 6;
	final static int R4_S1 = 10;
	final static int R4_S2 = 15;
	final static int R4_S3 = 21;

	/**
	 * Four chaining words, held in longs of which only the low 32 bits reach the digest.
	 */
	private long[] state;
	/**
	 * Input length in bits as two words, low then high; finish encodes the low 32 bits of each.
	 */
	private long[] bitCount;
	private byte[] buffer;
	private byte[] digest;

	/**
	 * finish takes the first padLen bytes of this array as padding, where padLen is between 1 and
	 * 64.
	 */
	final static byte[] PADDING =
	{ (byte) 0x80, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Result of the latest hash call, rebuilt from empty each time.
	 */
	public String hexDigest;

	/**
	 * 计算 MD5 摘要，返回大写十六进制串
	 */
	public String hash(String pwd)
	{
		// reset runs first so an instance can be reused. Digest bytes are written high nibble
		// first, so bytes 0x0A and 0xFF give "0AFF".
		reset();
		update(pwd.getBytes(), pwd.length());
		finish();
		hexDigest = "";
		for (int i = 0; i < (16); i++)
			hexDigest += toHex(digest[i]);
		return hexDigest;
	}

	/**
	 * Constructor
	 */
	public PasswordCrypt()
	{
		state = new long[4];
		bitCount = new long[2];
		buffer = new byte[64];
		digest = new byte[16];

		reset();
	}

	/**
	 * 初始化散列及计算位（bits）数
	 */
	private void reset()
	{
		bitCount[0] = 0;
		bitCount[1] = 0;

		state[0] = 0x67452301L;
		state[1] = 0xefcdab89L;
		state[2] = 0x98badcfeL;
		state[3] = 0x10325476L;
	}

	private long selectBits(long b, long c, long d)
	{
		// Bitwise choice: each result bit comes from c where b is 1 and from d where b is 0.
		return (b & c) | (~b & d);
	}

	private long selectBitsAlt(long b, long c, long d)
	{
		// Bitwise choice on d: bits of b where d is 1, and bits of c where d is 0.
		return (b & d) | (c & ~d);
	}

	private long parity(long b, long c, long d)
	{
		return b ^ c ^ d;
	}

	private long invertSelect(long b, long c, long d)
	{
		return (b | ~d) ^ c;
	}

	private long roundFF(long a, long b, long c, long d, long x, long s, long ac)
	{
		a += selectBits(b, c, d) + x + ac;
		// Casting to int rotates the low 32 bits left by s. The int result is sign-extended back
		// into the long, which does no harm because every later step only uses the low 32 bits.
		a = (int) a << (int) s | (int) a >>> (int) (32 - s);
		a += b;
		return a;
	}

	private long roundGG(long a, long b, long c, long d, long x, long s, long ac)
	{
		a += selectBitsAlt(b, c, d) + x + ac;
		a = (int) a << (int) s | (int) a >>> (int) (32 - s);
		a += b;
		return a;
	}

	private long roundHH(long a, long b, long c, long d, long x, long s, long ac)
	{
		a += parity(b, c, d) + x + ac;
		a = (int) a << (int) s | (int) a >>> (int) (32 - s);
		a += b;
		return a;
	}

	private long roundII(long a, long b, long c, long d, long x, long s, long ac)
	{
		a += invertSelect(b, c, d) + x + ac;
		a = (int) a << (int) s | (int) a >>> (int) (32 - s);
		a += b;
		return a;
	}

	/**
	 * 更新散列
	 */
	private void update(byte[] b, int len)
	{

		int bufIndx = 0;
		int transformIndx = 0;
		byte[] workBuffer = new byte[64];
		// Position inside the current block, taken from the byte count before this input is added.
		bufIndx = (int) (bitCount[0] >>> 3) & 0x3F;

		// Adds len * 8 bits to the low word and increments the high word when the sum comes out
		// below the added amount. len >>> 29 adds the bits that len << 3 shifts out.
		if ((bitCount[0] += len << 3) < len << 3)
			bitCount[1]++;

		bitCount[1] += len >>> 29;

		int partLen = 64 - bufIndx;

		// Example: 60 bytes buffered and len 10 give partLen 4. Those 4 bytes complete the buffer,
		// which is transformed; no full 64-byte chunk remains, and the last 6 bytes go to the
		// buffer at offset 0.
		if (len >= partLen)
		{
			copyBytes(buffer, b, bufIndx, 0, partLen);
			transformBlock(buffer);

			transformIndx = partLen;
			while ((transformIndx + 64 - 1) < len)
			{
				copyBytes(workBuffer, b, 0, transformIndx, 64);
				transformBlock(workBuffer);
				transformIndx += 64;
			}

			bufIndx = 0;
		}

		copyBytes(buffer, b, bufIndx, transformIndx, len - transformIndx);
	}

	private void finish()
	{
		byte[] bits = new byte[8];
		// The bit count is encoded before padding because the two update calls below change it.
		encodeLongs(bits, bitCount, 8);
		int index = (int) (bitCount[0] >>> 3) & 0x3f;
		int padLen;
		// Padding leaves the count at 56 mod 64 so the 8 length bytes end a block. For example, 3
		// input bytes get 53 pad bytes and fill one block, while index 60 gets 60 pad bytes, so 60
		// + 60 + 8 = 128.
		if (index >= 56)
			padLen = 120 - index;
		else
			padLen = 56 - index;
		update(PADDING, padLen);
		update(bits, 8);
		encodeLongs(digest, state, 16);
	}

	private void copyBytes(byte[] blockDest, byte[] blockSrc, int blockDestOffset,
			int blockSrcOffset, int blockSize)
	{
		for (int i = 0; i < blockSize; i++)
			blockDest[blockDestOffset + i] = blockSrc[blockSrcOffset + i];
	}

	/**
	 * Runs the MD5 compression on one 64-byte block.
	 */
	private void transformBlock(byte[] buf)
	{
		long a = 0, b = 0, c = 0, d = 0;
		long[] toBytes = new long[16];

		a = this.state[0];
		b = this.state[1];
		c = this.state[2];
		d = this.state[3];

		// Splits the block into sixteen little-endian words, then runs four rounds of sixteen
		// steps that rotate the roles of a, b, c and d. Each block's result is then added onto the
		// previous chaining words.
		decodeBytes(toBytes, buf, 64);

		a = roundFF(a, b, c, d, toBytes[0], R1_S0, 0xd76aa478L); /* 1 */
		d = roundFF(d, a, b, c, toBytes[1], R1_S1, 0xe8c7b756L); /* 2 */
		c = roundFF(c, d, a, b, toBytes[2], R1_S2, 0x242070dbL); /* 3 */
		b = roundFF(b, c, d, a, toBytes[3], R1_S3, 0xc1bdceeeL); /* 4 */
		a = roundFF(a, b, c, d, toBytes[4], R1_S0, 0xf57c0fafL); /* 5 */
		d = roundFF(d, a, b, c, toBytes[5], R1_S1, 0x4787c62aL); /* 6 */
		c = roundFF(c, d, a, b, toBytes[6], R1_S2, 0xa8304613L); /* 7 */
		b = roundFF(b, c, d, a, toBytes[7], R1_S3, 0xfd469501L); /* 8 */
		a = roundFF(a, b, c, d, toBytes[8], R1_S0, 0x698098d8L); /* 9 */
		d = roundFF(d, a, b, c, toBytes[9], R1_S1, 0x8b44f7afL); /* 10 */
		c = roundFF(c, d, a, b, toBytes[10], R1_S2, 0xffff5bb1L); /* 11 */
		b = roundFF(b, c, d, a, toBytes[11], R1_S3, 0x895cd7beL); /* 12 */
		a = roundFF(a, b, c, d, toBytes[12], R1_S0, 0x6b901122L); /* 13 */
		d = roundFF(d, a, b, c, toBytes[13], R1_S1, 0xfd987193L); /* 14 */
		c = roundFF(c, d, a, b, toBytes[14], R1_S2, 0xa679438eL); /* 15 */
		b = roundFF(b, c, d, a, toBytes[15], R1_S3, 0x49b40821L); /* 16 */

		a = roundGG(a, b, c, d, toBytes[1], R2_S0, 0xf61e2562L); /* 17 */
		d = roundGG(d, a, b, c, toBytes[6], R2_S1, 0xc040b340L); /* 18 */
		c = roundGG(c, d, a, b, toBytes[11], R2_S2, 0x265e5a51L); /* 19 */
		b = roundGG(b, c, d, a, toBytes[0], R2_S3, 0xe9b6c7aaL); /* 20 */
		a = roundGG(a, b, c, d, toBytes[5], R2_S0, 0xd62f105dL); /* 21 */
		d = roundGG(d, a, b, c, toBytes[10], R2_S1, 0x2441453L); /* 22 */
		c = roundGG(c, d, a, b, toBytes[15], R2_S2, 0xd8a1e681L); /* 23 */
		b = roundGG(b, c, d, a, toBytes[4], R2_S3, 0xe7d3fbc8L); /* 24 */
		a = roundGG(a, b, c, d, toBytes[9], R2_S0, 0x21e1cde6L); /* 25 */
		d = roundGG(d, a, b, c, toBytes[14], R2_S1, 0xc33707d6L); /* 26 */
		c = roundGG(c, d, a, b, toBytes[3], R2_S2, 0xf4d50d87L); /* 27 */
		b = roundGG(b, c, d, a, toBytes[8], R2_S3, 0x455a14edL); /* 28 */
		a = roundGG(a, b, c, d, toBytes[13], R2_S0, 0xa9e3e905L); /* 29 */
		d = roundGG(d, a, b, c, toBytes[2], R2_S1, 0xfcefa3f8L); /* 30 */
		c = roundGG(c, d, a, b, toBytes[7], R2_S2, 0x676f02d9L); /* 31 */
		b = roundGG(b, c, d, a, toBytes[12], R2_S3, 0x8d2a4c8aL); /* 32 */

		a = roundHH(a, b, c, d, toBytes[5], R3_S0, 0xfffa3942L); /* 33 */
		d = roundHH(d, a, b, c, toBytes[8], R3_S1, 0x8771f681L); /* 34 */
		c = roundHH(c, d, a, b, toBytes[11], R3_S2, 0x6d9d6122L); /* 35 */
		b = roundHH(b, c, d, a, toBytes[14], R3_S3, 0xfde5380cL); /* 36 */
		a = roundHH(a, b, c, d, toBytes[1], R3_S0, 0xa4beea44L); /* 37 */
		d = roundHH(d, a, b, c, toBytes[4], R3_S1, 0x4bdecfa9L); /* 38 */
		c = roundHH(c, d, a, b, toBytes[7], R3_S2, 0xf6bb4b60L); /* 39 */
		b = roundHH(b, c, d, a, toBytes[10], R3_S3, 0xbebfbc70L); /* 40 */
		a = roundHH(a, b, c, d, toBytes[13], R3_S0, 0x289b7ec6L); /* 41 */
		d = roundHH(d, a, b, c, toBytes[0], R3_S1, 0xeaa127faL); /* 42 */
		c = roundHH(c, d, a, b, toBytes[3], R3_S2, 0xd4ef3085L); /* 43 */
		b = roundHH(b, c, d, a, toBytes[6], R3_S3, 0x4881d05L); /* 44 */
		a = roundHH(a, b, c, d, toBytes[9], R3_S0, 0xd9d4d039L); /* 45 */
		d = roundHH(d, a, b, c, toBytes[12], R3_S1, 0xe6db99e5L); /* 46 */
		c = roundHH(c, d, a, b, toBytes[15], R3_S2, 0x1fa27cf8L); /* 47 */
		b = roundHH(b, c, d, a, toBytes[2], R3_S3, 0xc4ac5665L); /* 48 */

		a = roundII(a, b, c, d, toBytes[0], R4_S0, 0xf4292244L); /* 49 */
		d = roundII(d, a, b, c, toBytes[7], R4_S1, 0x432aff97L); /* 50 */
		c = roundII(c, d, a, b, toBytes[14], R4_S2, 0xab9423a7L); /* 51 */
		b = roundII(b, c, d, a, toBytes[5], R4_S3, 0xfc93a039L); /* 52 */
		a = roundII(a, b, c, d, toBytes[12], R4_S0, 0x655b59c3L); /* 53 */
		d = roundII(d, a, b, c, toBytes[3], R4_S1, 0x8f0ccc92L); /* 54 */
		c = roundII(c, d, a, b, toBytes[10], R4_S2, 0xffeff47dL); /* 55 */
		b = roundII(b, c, d, a, toBytes[1], R4_S3, 0x85845dd1L); /* 56 */
		a = roundII(a, b, c, d, toBytes[8], R4_S0, 0x6fa87e4fL); /* 57 */
		d = roundII(d, a, b, c, toBytes[15], R4_S1, 0xfe2ce6e0L); /* 58 */
		c = roundII(c, d, a, b, toBytes[6], R4_S2, 0xa3014314L); /* 59 */
		b = roundII(b, c, d, a, toBytes[13], R4_S3, 0x4e0811a1L); /* 60 */
		a = roundII(a, b, c, d, toBytes[4], R4_S0, 0xf7537e82L); /* 61 */
		d = roundII(d, a, b, c, toBytes[11], R4_S1, 0xbd3af235L); /* 62 */
		c = roundII(c, d, a, b, toBytes[2], R4_S2, 0x2ad7d2bbL); /* 63 */
		b = roundII(b, c, d, a, toBytes[9], R4_S3, 0xeb86d391L); /* 64 */

		state[0] += a;
		state[1] += b;
		state[2] += c;
		state[3] += d;

	}

	/**
	 * Encodes the longs into unsigned bytes (little-endian).
	 */
	private void encodeLongs(byte[] encodedBytes, long[] longData, int len)
	{
		int i = 0;
		// Writes four little-endian bytes per word, so len must be a multiple of 4 and longData
		// must hold len / 4 entries.
		for (int j = 0; j < len; j += 4)
		{
			encodedBytes[j] = (byte) (longData[i] & 0xff);
			encodedBytes[j + 1] = (byte) ((longData[i] >>> 8) & 0xff);
			encodedBytes[j + 2] = (byte) ((longData[i] >>> 16) & 0xff);
			encodedBytes[j + 3] = (byte) ((longData[i] >>> 24) & 0xff);
			i++;
		}
	}

	/**
	 * Decodes the bytes into longs (little-endian).
	 */
	private void decodeBytes(long[] longData, byte[] encodedBytes, int len)
	{
		int i = 0;
		for (int j = 0; j < len; j += 4)
		{
			longData[i] = (toUnsigned(encodedBytes[j])) | (toUnsigned(encodedBytes[j + 1]) << 8)
					| (toUnsigned(encodedBytes[j + 2]) << 16)
					| (toUnsigned(encodedBytes[j + 3]) << 24);
			i++;
		}
	}

	public static long toUnsigned(byte bite)
	{
		int tmp = bite;
		// Maps a signed byte to 0..255 (for example, -1 becomes 255), so the shifts in decodeBytes
		// see no sign bits.
		return (tmp < 0) ? tmp & 0xff : tmp;
	}

	public static String toHex(byte bytes)
	{
		char[] HEX_DIGITS =
		{ '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		char[] ret = new char[2];
		// The byte is sign-extended to int, so the mask after the unsigned shift is what keeps the
		// index within 0..15 for negative bytes.
		ret[0] = HEX_DIGITS[(bytes >>> 4) & 0x0f];
		ret[1] = HEX_DIGITS[bytes & 0x0f];
		return new String(ret);
	}

	public static String md5(String password)
	{
		// A new instance per call means callers never share buffers or chaining state.
		return new PasswordCrypt().hash(password);
	}

}
