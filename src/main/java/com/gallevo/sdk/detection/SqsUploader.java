/*
 * Uploads lists of data points to one SQS queue. Each list is split into chunks sized from the
 * first point's estimated upload size. Each chunk is compressed with PayloadCompressor, wrapped in
 * a Thrift SensorData record tagged with the account, device and trip ids and the data type,
 * binary-encoded, base64-encoded and sent. Instances come only from createUploader, which returns
 * null when the region or queue URL is missing or construction fails. An upload stops at the first
 * failing chunk and reports the timestamp of the last point actually sent, or -1 if none was sent.
 */
package com.gallevo.sdk.detection;

import android.util.Base64;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.services.sqs.AmazonSQSClient;
import com.amazonaws.services.sqs.model.InvalidMessageContentsException;
import com.amazonaws.services.sqs.model.SendMessageRequest;
import com.microsoft.thrifty.transport.BufferTransport;
import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.utilities.DataTypes;
import com.gallevo.sdk.utilities.ErrorReporter;
import com.gallevo.sdk.utilities.Logger;

import java.io.IOException;
import java.util.List;

import kotlinx.coroutines.Job;

/**
 * Uploads data points to Amazon SQS.
 */
public class SqsUploader {
  private AmazonSQSClient sqsClient;
  private String queueUrl;
  private String accountId;
  private String deviceId;
  private String tripId;
  private PayloadCompressor serializer;

  private SqsUploader(String accountId,
      String deviceId,
      String tripId,
      AWSCredentials awsCredentials,
      String sqsUrl,
      Region awsRegion) {
    this.accountId = accountId;
    this.deviceId = deviceId;
    this.tripId = tripId;
    ClientConfiguration clientConfiguration = new ClientConfiguration();
    // Connect and socket timeouts are both 10 seconds, so a stalled network makes sendMessage fail
    // with a client exception instead of blocking indefinitely.
    clientConfiguration.setConnectionTimeout(10000);
    clientConfiguration.setSocketTimeout(10000);
    sqsClient = new AmazonSQSClient(awsCredentials, clientConfiguration);
    sqsClient.setRegion(awsRegion);
    this.queueUrl = sqsUrl;
    this.serializer = new PayloadCompressor();
  }

  public static SqsUploader createUploader(String accountId,
      String deviceId,
      String tripId,
      SdkKey sdkKey,
      AWSCredentials credentials) {
    Region region = Region.getRegion(sdkKey.awsRegion);
    // Region.getRegion yields null for an unrecognized region name; in that case, or with no queue
    // URL, the caller gets null and must check for it before uploading.
    if (region == null || sdkKey.sqsUrl == null) {
      Logger.log("SQSUploader", "createInstance",
          "Failed to create uploader with AWS Region: %s, and SQS Url: %s",
          sdkKey.awsRegion, sdkKey.sqsUrl);
      return null;
    }
    try {
      Logger.log("SQSUploader", "createInstance", "Uploading to region: %s and queue: %s",
          region.getName(), sdkKey.sqsUrl);
      return new SqsUploader(accountId, deviceId, tripId, credentials, sdkKey.sqsUrl, region);
    } catch (Exception e) {
      // Any failure while building the client is reported and logged, and the method falls through
      // to return null.
      ErrorReporter.report(e);
      Logger.warn("SQSUploader", "createInstance", "Exception in creating SQS uploader",
          e.getMessage());
      Logger.log("SQSUploader", "createInstance", Log.getStackTraceString(e));
    }
    return null;
  }

  /**
   * Maximum size of the payload for sending to SQS.
   */
  private static final int MAX_MESSAGE_SIZE = 192 * 1024 ;

  /**
   * Running count of base64 characters sent over the instance's lifetime; it is never reset, and
   * each upload's log reports only the difference it added.
   */
  private long bytesUploaded = 0;

  long getBytesUploaded() {
    return bytesUploaded;
  }

  public <T extends DataPoint> long uploadDataPoints(List<T> dataPoints, Job parent) {
    // An empty list returns -1, the same value as an upload in which no chunk succeeded.
    if (dataPoints.size() == 0) {
      return -1;
    }

    if (queueUrl == null) {
      return -1;
    }

    int estimatedJsonSize = dataPoints.get(0).uploadSizeBytes();
    // Chunk size is MAX_MESSAGE_SIZE divided by the first point's size times 5/4. For example, a
    // size of 100 gives 100*5/4 = 125 and 196608/125 = 1572 points per chunk, on the assumption
    // that every point is about as large as the first.
    int scalingFactor = 5;

    // Split data into lists of less than 192kb
    int messageSize = MAX_MESSAGE_SIZE / (estimatedJsonSize * scalingFactor / 4);

    long uploadTimestamp = -1;
    int totalUploaded = 0;
    long totalBytesUploadedStart = bytesUploaded;

    // Chunks start at i*messageSize. With 3000 points and 1572 per chunk, the loop sends [0,1572)
    // and then [1572,3000).
    for (int i = 0; i * messageSize < dataPoints.size(); i++) {
      // Cancellation is checked before each chunk, so chunks already sent stay counted and their
      // timestamp is returned.
      if (parent.isCancelled()) {
        return uploadTimestamp;
      }
      List<T> dataPointList =
          dataPoints.subList(i * messageSize, Math.min((i + 1) * messageSize, dataPoints.size()));
      boolean encounteredError = false;
      try {
        // Prepare the DataPoint to be sent
        byte[] serializedData = serializer.buildPayload(dataPointList);

        // The whole chunk is tagged with the class of its first point, so the data type and sensed
        // frequency follow that point.
        Class dataPointClass = dataPointList.get(0).getClass();

        DataType dataType = DataTypes.dataTypeOf(dataPointClass);
        if (dataType == null) {
          ErrorReporter.report(new IllegalArgumentException(
              String.format("Unknown DataPoint class %s", dataPointList.get(0).getClass().getName())));
          encounteredError = true;
          // The continue still runs the finally block, which sees encounteredError and breaks, so
          // no later chunk is sent either.
          continue;
        }

        SensorData.SensorDataBuilder sensorDataBuilder = new SensorData.SensorDataBuilder();

        sensorDataBuilder.setVersionId((short) 3);
        sensorDataBuilder.setDataType(dataType);
        sensorDataBuilder.setDriverId(deviceId);
        sensorDataBuilder.setPayload(okio.ByteString.of(serializedData));
        sensorDataBuilder.setClientType(PlatformType.android);
        sensorDataBuilder.setDataVersionId((short) 3);
        sensorDataBuilder.setApplicationId(accountId);
        sensorDataBuilder.setUserId(tripId);
        // Only these three classes set a sensed frequency; any other class leaves it unset.
        if (dataPointClass == HighFreqGps.class) {
          sensorDataBuilder.setPayloadSensedFrequency(2.0);
        } else if (dataPointClass == GPS.class) {
          sensorDataBuilder.setPayloadSensedFrequency(1.0);
        } else if (dataPointClass == Motion.class){
          sensorDataBuilder.setPayloadSensedFrequency(5.0);
        }

        SensorData sensorData = sensorDataBuilder.build();

        try(BufferTransport t = new BufferTransport()) {
          com.microsoft.thrifty.protocol.BinaryProtocol protocol =
              new com.microsoft.thrifty.protocol.BinaryProtocol(t);
          sensorData.write(protocol);

          // The serialized message is sent as a base64 string.
          String base64EncodedData =
              Base64.encodeToString(t.b.readByteArray(), Base64.NO_WRAP);

          SendMessageRequest sendMessageRequest = new SendMessageRequest(queueUrl,
              base64EncodedData);

          // Handle request sending
          sqsClient.sendMessage(sendMessageRequest);
          // The count grows by the base64 string length, not by the raw serialized size, and only
          // after sendMessage returns without throwing.
          bytesUploaded += base64EncodedData.length();
        }
      } catch (InvalidMessageContentsException e) {
        Logger.log("SQSUploader", "uploadDataPointsBatch", "Invalid JSON encoding", e);
        encounteredError = true;
      } catch (AmazonServiceException e) {
        Logger.log("SQSUploader", "uploadDataPointsBatch",
            MessageBuilder.newStringBuilder("Amazon service could not receive data ")
                .append(dataPointList.get(0).getClass().getName()).append(". Num datapoints: ")
                .append(dataPointList.size()).toString(), e);
        encounteredError = true;
      } catch (AmazonClientException e) {
        Logger.log("SQSUploader", "uploadDataPointsBatch", "Amazon client could not send data", e);
        encounteredError = true;
      } catch (IOException e) {
        Logger.log("SQSUploader", "uploadDataPointsBatch",
            MessageBuilder.appendExceptionMessage(e,
                MessageBuilder.newStringBuilder("Couldn't write Data to protocol: ")));
        encounteredError = true;
      } finally {
        // On success the resume point advances to the chunk's last timestamp. On any caught error
        // the loop stops, leaving uploadTimestamp at the end of the previous good chunk.
        if (!encounteredError) {
          uploadTimestamp = dataPointList.get(dataPointList.size() - 1).timestamp;
          totalUploaded += dataPointList.size();
        } else {
          break;
        }
      }
    }
    // Nothing is logged when no chunk succeeded.
    if (totalUploaded != 0) {
      Logger.log("SQSUploader", "uploadDataPoints",
          "Uploaded %s. %d/%d points, %d bytes, till %d.",
          dataPoints.get(0).getClass().getName(), totalUploaded, dataPoints.size(),
          bytesUploaded - totalBytesUploadedStart, uploadTimestamp);
    }
    return uploadTimestamp;
  }
}
